/*
 * Builds the Cloth Config settings screen and hands it to Mod Menu. Mod Menu calls
 * getModConfigScreenFactory, whose factory runs JsonConfigHelper.checkUpdates and then builder().
 * builder() picks one of two layouts from ReBuilderConfig.reCording. One is a single save category
 * that stores a freshly recorded build through saveBuild. The other holds the options, colors,
 * optional evarp and per-build categories, stored through saveChanges. Each entry reads its
 * starting value from ReBuilderConfig or a NamedBuildHolder, writes back through a save consumer,
 * and is checked by an ErrorProvider supplier where one is set.
 */
package page.codeberg.evamods.rebuilder.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import page.codeberg.evamods.rebuilder.ReBuilderClient;
import page.codeberg.evamods.rebuilder.util.enums.GranularSortOrder;
import page.codeberg.evamods.rebuilder.util.enums.SortOrder;
import page.codeberg.evamods.rebuilder.util.enums.SpinState;
import page.codeberg.evamods.rebuilder.util.holders.NamedBuildHolder;

public class ReBuilderConfigScreen implements ModMenuApi {

    /**
     * Creates a fresh editable builder on every call; the caller still has to set the parent
     * screen and call build(). The recording layout returns from inside its branch, so only the
     * options layout reaches the clear call and the final return.
     */
    public static ConfigBuilder builder() {
        ConfigBuilder builder = ConfigBuilder.create().setTitle(Component.translatable("config.rebuilder.title")).setEditable(true);
        if (ReBuilderConfig.reCording) {
            // In the recording layout the name field starts empty and passes -1 as its index to
            // NameErrorSupplier, a value no position in builds() can have, while existing builds
            // pass their list index. The origin toggle is stored inverted: leaving it on, its
            // default, sets isHollow to false, and turning it off sets it to true. The cancel
            // toggle writes deleter and is checked by ClearErrorSupplier, and saveBuild runs as
            // the saving runnable.
            builder.setSavingRunnable(ReBuilderConfig::saveBuild).getOrCreateCategory(Component.translatable("config.rebuilder.save"))
                    .addEntry(builder.entryBuilder().startStrField(Component.translatable("config.rebuilder.save.name"), "")
                            .setTooltip(Component.translatable("config.rebuilder.save.name.tooltip"))
                            .setSaveConsumer(newName -> ReBuilderConfig.buildName = newName)
                            .setErrorSupplier(new ErrorProvider.NameErrorSupplier(-1, false))
                            .build())
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.save.origin"), true)
                            .setTooltip(Component.translatable("config.rebuilder.save.origin.tooltip"))
                            .setSaveConsumer(newVal -> ReBuilderConfig.isHollow = !newVal)
                            .build())
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.save.cancel"), false)
                            .setTooltip(Component.translatable("config.rebuilder.save.cancel.tooltip"))
                            .setSaveConsumer(newVal -> ReBuilderConfig.deleter = newVal)
                            .setErrorSupplier(new ErrorProvider.ClearErrorSupplier())
                            .build());
            return builder;
        } else {
            // In the options layout each field starts from the current ReBuilderConfig value, and
            // its reset button restores the literal given here, for example ratio "1:1", failsafe
            // 6, linearize "xyz" and an empty default build. The failsafe field flags values below
            // -1 on top of FailsafeErrorSupplier. The ratio, exclude, default build and linearize
            // fields are each gated by their own supplier, and saveChanges is the saving runnable.
            builder.setSavingRunnable(ReBuilderConfig::saveChanges).getOrCreateCategory(Component.translatable("config.rebuilder.options"))
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.options.spin"), ReBuilderConfig.spin())
                            .setTooltip(Component.translatable("config.rebuilder.options.spin.tooltip"))
                            .setSaveConsumer(ReBuilderConfig::setSpin)
                            .setDefaultValue(true)
                            .build())
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.options.snap"), ReBuilderConfig.snap())
                            .setTooltip(Component.translatable("config.rebuilder.options.snap.tooltip"))
                            .setSaveConsumer(ReBuilderConfig::setSnap)
                            .setDefaultValue(true)
                            .build())
                    .addEntry(builder.entryBuilder().startEnumSelector(Component.translatable("config.rebuilder.options.order"), SortOrder.class,
                                    ReBuilderConfig.getSortOrder()).setSaveConsumer(ReBuilderConfig::setSortOrder)
                            .setTooltip(Component.translatable("config.rebuilder.options.order.tooltip"))
                            .setDefaultValue(SortOrder.Near_player_last)
                            .build())
                    .addEntry(builder.entryBuilder().startStrField(Component.translatable("config.rebuilder.options.rate"), ReBuilderConfig.getRatioStr())
                            .setSaveConsumer(ReBuilderConfig::setRatio)
                            .setErrorSupplier(new ErrorProvider.RatErrorSupplier())
                            .setDefaultValue("1:1")
                            .build())
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.options.extender"), ReBuilderConfig.isToggleExtenderKey())
                            .setTooltip(Component.translatable("config.rebuilder.options.extender.tooltip"))
                            .setSaveConsumer(ReBuilderConfig::setToggleExtenderKey)
                            .setDefaultValue(false)
                            .build())
                    .addEntry(builder.entryBuilder().startIntField(Component.translatable("config.rebuilder.options.failsafe"), ReBuilderConfig.getFailsafeTicks())
                            .setTooltip(Component.translatable("config.rebuilder.options.failsafe.tooltip"))
                            .setErrorSupplier(new ErrorProvider.FailsafeErrorSupplier())
                            .setMin(-1).setDefaultValue(6)
                            .setSaveConsumer(ReBuilderConfig::setFailsafeTicks)
                            .build())
                    .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.options.exclude"), ReBuilderConfig.isExclude())
                            .setSaveConsumer(ReBuilderConfig::setExclude)
                            .setDefaultValue(false)
                            .setErrorSupplier(new ErrorProvider.ExcludeErrorSupplier())
                            .build())
                    .addEntry(builder.entryBuilder().startStrField(Component.translatable("config.rebuilder.options.build"), ReBuilderConfig.getDefBuild())
                            .setSaveConsumer(ReBuilderConfig::setDefBuild)
                            .setErrorSupplier(new ErrorProvider.DefaultErrorSupplier())
                            .setDefaultValue("")
                            .build())
                    .addEntry(builder.entryBuilder().startStrField(Component.translatable("config.rebuilder.options.lin"), ReBuilderConfig.linearize())
                            .setSaveConsumer(ReBuilderConfig::setLinearize)
                            .setErrorSupplier(new ErrorProvider.LinearizeErrorSupplier())
                            .setDefaultValue("xyz")
                            .build());
            // The default suppliers index getDefColors in field order: 0 border, 1 transparent
            // border, 2 excluded, 3 transparent excluded. Reordering these entries therefore means
            // changing those indices as well. Defaults are fetched lazily through the lambdas
            // rather than read when the screen is built.
            builder.getOrCreateCategory(Component.translatable("config.rebuilder.colors"))
                    .addEntry(builder.entryBuilder().startAlphaColorField(Component.translatable("config.rebuilder.colors.main"),
                                    ReBuilderConfig.getBorderColor().getColor())
                            .setDefaultValue2(() -> ReBuilderConfig.getDefColors(0))
                            .setSaveConsumer2(ReBuilderConfig::setBorderColor).build())
                    .addEntry(builder.entryBuilder().startAlphaColorField(Component.translatable("config.rebuilder.colors.main.trans"),
                                    ReBuilderConfig.getTransparentBorderColor().getColor())
                            .setDefaultValue2(() -> ReBuilderConfig.getDefColors(1))
                            .setSaveConsumer2(ReBuilderConfig::setTransparentBorderColor).build())
                    .addEntry(builder.entryBuilder().startAlphaColorField(Component.translatable("config.rebuilder.colors.blocked"),
                                    ReBuilderConfig.getExcludedColor().getColor())
                            .setDefaultValue2(() -> ReBuilderConfig.getDefColors(2))
                            .setSaveConsumer2(ReBuilderConfig::setExcludedColor).build())
                    .addEntry(builder.entryBuilder().startAlphaColorField(Component.translatable("config.rebuilder.colors.blocked.trans"),
                                    ReBuilderConfig.getTransparentExcludedColor().getColor())
                            .setDefaultValue2(() -> ReBuilderConfig.getDefColors(3))
                            .setSaveConsumer2(ReBuilderConfig::setTransparentExcludedColor).build());
            // The evarp category and its random skips toggle exist only when
            // ReBuilderClient.evarp() is true at the moment the screen is built.
            if (ReBuilderClient.evarp())
                builder.getOrCreateCategory(Component.translatable("config.rebuilder.evarp"))
                        .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.evarp.toggle"), ReBuilderConfig.isRandomSkips())
                                .setTooltip(Component.translatable("config.rebuilder.evarp.toggle.tooltip"))
                                .setSaveConsumer(ReBuilderConfig::setRandomSkips)
                                .setDefaultValue(false)
                                .build());
            // Adds one category per stored build, reading builds() on each pass and passing i so
            // the error suppliers know which list position the entries belong to.
            for (int i = 0; i < ReBuilderConfig.builds().size(); i++)
                addBuildCategory(i, builder, ReBuilderConfig.builds().get(i));
        }
        // Runs after every ErrorProvider supplier for this screen has been created and before the
        // builder is returned.
        ErrorProvider.clear();
        return builder;
    }

    /**
     * Adds one category for a build, titled by its name and status. Its save consumers are method
     * references bound to this holder, so saving writes straight into the object held in builds().
     */
    private static void addBuildCategory(int i, ConfigBuilder builder, NamedBuildHolder build) {
        Component cat;
        // Marked takes precedence over disabled. The suffix is the translated status label cut to
        // at most three characters, so a marked build named "tower" gets the title "tower-"
        // followed by those characters.
        if (build.marked()) cat = Component.literal(build.name() + '-' + Component.translatable("config.rebuilder.name.marked").getString(3));
        else if (build.disabled()) cat = Component.literal(build.name() + '-' + Component.translatable("config.rebuilder.name.disabled").getString(3));
        else cat = Component.literal(build.name());
        // Titles are compared as components, so a build whose title equals an earlier one's gets
        // no category and cannot be edited on this screen.
        if (builder.hasCategory(cat)) return;
        // The index slider runs from 0 to the last list position, so with a single build its only
        // value is 0. The quick-access slider runs from 0 to Inventory.getSelectionSize(). Spin,
        // snap and sort are per-build enums that reset to Default, separate from the global spin,
        // snap and order options above. Name, index, quick-access and disabled are checked against
        // position i. Marked has no check of its own, but its value at build time is handed to
        // NameErrorSupplier.
        builder.getOrCreateCategory(cat)
                .addEntry(builder.entryBuilder().startStrField(Component.translatable("config.rebuilder.build.name"), build.name())
                        .setDefaultValue(build.name())
                        .setErrorSupplier(new ErrorProvider.NameErrorSupplier(i, build.marked()))
                        .setSaveConsumer(build::name)
                        .build())
                .addEntry(builder.entryBuilder().startIntSlider(Component.translatable("config.rebuilder.build.index"), build.index(), 0, ReBuilderConfig.builds().size() - 1)
                        .setDefaultValue(build.index())
                        .setErrorSupplier(new ErrorProvider.IndexErrorSupplier(i))
                        .setTooltip(Component.translatable("config.rebuilder.build.index.tooltip"))
                        .setSaveConsumer(build::index)
                        .build())
                .addEntry(builder.entryBuilder().startIntSlider(Component.translatable("config.rebuilder.build.quick"), build.quickAccess(), 0, Inventory.getSelectionSize())
                        .setDefaultValue(build.quickAccess())
                        .setErrorSupplier(new ErrorProvider.QuickErrorSupplier(i))
                        .setSaveConsumer(build::quickAccess)
                        .setTooltip(Component.translatable("config.rebuilder.build.quick.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder().startEnumSelector(Component.translatable("config.rebuilder.build.spin"), SpinState.class,
                                build.spinny())
                        .setDefaultValue(SpinState.Default)
                        .setTooltip(Component.translatable("config.rebuilder.build.spin.tooltip"))
                        .setSaveConsumer(build::spin)
                        .build())
                .addEntry(builder.entryBuilder().startEnumSelector(Component.translatable("config.rebuilder.build.snap"), SpinState.class,
                                build.snappy())
                        .setDefaultValue(SpinState.Default)
                        .setTooltip(Component.translatable("config.rebuilder.build.snap.tooltip"))
                        .setSaveConsumer(build::snap)
                        .build())
                .addEntry(builder.entryBuilder().startEnumSelector(Component.translatable("config.rebuilder.build.sort"), GranularSortOrder.class,
                                build.sorted())
                        .setDefaultValue(GranularSortOrder.Default)
                        .setTooltip(Component.translatable("config.rebuilder.build.sort.tooltip"))
                        .setSaveConsumer(build::sorted)
                        .build())
                .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.build.disabled"), build.disabled())
                        .setDefaultValue(false)
                        .setTooltip(Component.translatable("config.rebuilder.build.disabled.tooltip"))
                        .setErrorSupplier(new ErrorProvider.DisabledErrorSupplier(i))
                        .setSaveConsumer(build::disabled)
                        .build())
                .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.rebuilder.build.mark"), build.marked())
                        .setDefaultValue(false)
                        .setTooltip(Component.translatable("config.rebuilder.build.mark.tooltip"))
                        .setSaveConsumer(build::marked)
                        .build());
    }

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu calls this factory each time the screen is opened, so every opening rebuilds
        // the entries from the current values.
        return parent -> {
            // Runs before builder() reads ReBuilderConfig, so the entries start from whatever
            // state this check leaves behind.
            JsonConfigHelper.checkUpdates();
            return builder().setParentScreen(parent).build();
        };
    }

}
