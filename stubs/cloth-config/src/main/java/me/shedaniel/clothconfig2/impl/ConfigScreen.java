// Stand-in for Cloth Config's config screen: holds the categories and their entries, edited and saved
// through the host's lines, edit and save.
package me.shedaniel.clothconfig2.impl;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final boolean editable;

    public ConfigScreen(Component title, Screen parent, List<ConfigCategory> categories, Runnable savingRunnable, boolean editable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.editable = editable;
        checkErrors();
    }

    /** Runs every entry's error supplier in order, as drawing the screen does; true when one refuses. */
    private boolean checkErrors() {
        boolean refused = false;
        for (ConfigCategory category : categories)
            for (ConfigEntry<?> entry : category.getEntries())
                refused |= entry.checkError().isPresent();
        return refused;
    }

    /** A word names a title by its whole key (a literal's text) or by the key's last part(s) after a dot. */
    private static boolean names(Component title, String word) {
        return title.key().equals(word) || title.key().endsWith("." + word);
    }

    @Override
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ConfigCategory category : categories) {
            lines.add(category.getTitle().getString());
            for (ConfigEntry<?> entry : category.getEntries()) {
                lines.add(entry.line());
                entry.getError().ifPresent(error -> lines.add(error.getString()));
            }
        }
        return lines;
    }

    @Override
    public boolean edit(String category, String entry, String value) {
        for (ConfigCategory shownCategory : categories)
            if (names(shownCategory.getTitle(), category))
                for (ConfigEntry<?> shownEntry : shownCategory.getEntries())
                    if (names(shownEntry.getLabel(), entry)) {
                        if (editable) shownEntry.edit(value);
                        checkErrors();
                        return true;
                    }
        return false;
    }

    /** While an entry shows an error the screen stays and nothing is saved. */
    @Override
    public void save() {
        if (checkErrors()) return;
        for (ConfigCategory category : categories)
            for (ConfigEntry<?> entry : category.getEntries())
                entry.save();
        savingRunnable.run();
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
