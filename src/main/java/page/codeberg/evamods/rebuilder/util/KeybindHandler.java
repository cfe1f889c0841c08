/*
 * Registers the mod's key mappings under one category and turns their presses into static mode
 * flags that the rest of the mod queries. binds() polls the mappings. It consumes clicks to open
 * the config screen or start recording, to cancel a running build or quick access, to cycle the
 * selected build, and to flip the modifier, extender and lock toggles. Getters such as
 * isBuildReady, isExtending, isSpinLock and isSnapLock combine those flags with keys currently
 * held.
 */
package page.codeberg.evamods.rebuilder.util;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.ModMenu;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

import page.codeberg.evamods.rebuilder.ReBuilderClient;
import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.util.holders.BuildHolder;

public class KeybindHandler {
    private static final Minecraft client = Minecraft.getInstance();
    /**
     * Quick-access index; -1 means off, and isQuickAccess is kept in step by setQuickAccess.
     */
    private static int quickAccess = 0;
    private static boolean isQuickAccess = false;
    /**
     * Latched alternative to holding MOD_BIND.
     */
    private static boolean modifierToggled = false;
    /**
     * Read only when the config selects toggle mode for the extender key.
     */
    private static boolean extendingToggle = false;
    private static boolean spinLock = false;
    private static boolean snapLock = false;
    /**
     * While set, both lock getters report false whatever spinLock and snapLock hold.
     */
    private static boolean totalUnlock = false;

    private static final KeyMapping.Category CATEGORY = new KeyMapping.Category(Identifier.tryBuild("eva" , "rebuilder"));

    public static final KeyMapping MOD_BIND = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.modifier",
            GLFW.GLFW_KEY_LEFT_ALT,
            CATEGORY));

    public static final KeyMapping CYCLE_BIND = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.cycle",
            GLFW.GLFW_KEY_Z,
            CATEGORY));

    /**
     * This key and the ones below start unbound (InputConstants.UNKNOWN).
     */
    public static final KeyMapping MOD_TOGGLE = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.toggle",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    public static final KeyMapping REC_BUTTON = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.record",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    public static final KeyMapping MENU_BUTTON = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.menu",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    public static final KeyMapping EXTENDO_BUTTON = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.extender",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    public static final KeyMapping SPIN_LOCK = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.lock.spin",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    public static final KeyMapping SNAP_LOCK = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.rebuilder.lock.snap",
            InputConstants.UNKNOWN.getValue(),
            CATEGORY));

    /**
     * Calling it loads the class, which runs the static key registrations above.
     */
    public static void init() {

    }

    /**
     * Precondition: a player exists, since it is dereferenced without further checks.
     */
    public static void binds() {
        assert client.player != null;
        // Record and menu keys are handled only when ModMenu is present. Because ||
        // short-circuits, a record click leaves any cycle click for the code below, while a
        // modifier+cycle click consumed here is not seen again.
        if (ReBuilderClient.modMenu()) {
            if (REC_BUTTON.consumeClick() || (MOD_BIND.isDown() && CYCLE_BIND.consumeClick())) {
                // A record press while already recording opens the config screen instead.
                if (ReBuilderConfig.isReCording()) {
                    try {
                        client.setScreen(ModMenu.getConfigScreen("rebuilder", client.screen));
                    } catch (Exception ignore) {}
                } else {
                    client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.record"));
                    ReBuilderConfig.setReCording(true);
                }
            } else if (MENU_BUTTON.consumeClick()) {
                // setReCording returns the previous state; recording is turned off around
                // setScreen and then restored right after.
                boolean wasRecording = ReBuilderConfig.setReCording(false);
                try {
                    client.setScreen(ModMenu.getConfigScreen("rebuilder", client.screen));
                } catch (Exception ignore) {}
                ReBuilderConfig.setReCording(wasRecording);
            }
        }

        // One cycle press does only the first applicable action: cancel a running build, else
        // cancel quick access, else cycle the selection when not recording.
        if (CYCLE_BIND.consumeClick()) {
            if (BuildInProgress.rePlacing()) {
                BuildInProgress.rePlacing(false);
                BuildInProgress.clear();
            }
            else if (isQuickAccess()) {
                isQuickAccess = false;
                client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.quick.canceled"));
            }
            else if (! ReBuilderConfig.isReCording()) {
                ReBuilderConfig.cycleSelection(client.player.isShiftKeyDown(), 0);
                try {
                    client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.cycle",  ReBuilderConfig.getName()));
                } catch (Exception ignored) {
                    client.player.sendSystemMessage(Component.translatable("client.rebuilder.message.error"));
                    client.player.sendSystemMessage(Component.translatable("client.rebuilder.message.error.fix"));
                    ReBuilderConfig.tareSelection();
                    client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.cycle",  "square"));
                }
            }
        }
        // While quick access is on, the toggle click is left unconsumed and stays queued.
        if (!isQuickAccess) if (MOD_TOGGLE.consumeClick()) modifierToggled = !modifierToggled;
        // In hold mode this key is not consumed here; isExtending reads it as held.
        if (ReBuilderConfig.isToggleExtenderKey()) if (EXTENDO_BUTTON.consumeClick()) {
            extendingToggle = !extendingToggle;
            client.player.sendOverlayMessage(Component.translatable( extendingToggle ? "client.rebuilder.message.extending" : "client.rebuilder.message.extending.canceled"));
        }

        if (totalUnlock) {
            // The non-short-circuit | consumes both keys' clicks, so pressing either lock key
            // leaves total unlock.
            if (SPIN_LOCK.consumeClick() | SNAP_LOCK.consumeClick() ) {
                totalUnlock = false;
                client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.lock.total.canceled"));
            }
        } else if (SPIN_LOCK.isDown() && SNAP_LOCK.isDown() && (SPIN_LOCK.consumeClick() & SNAP_LOCK.consumeClick())) {
            totalUnlock = true;
            client.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.lock.total"));
        } else {
            // Saves the old lock values so only a real change is announced.
            boolean[] comp = {spinLock, snapLock};
            if (SPIN_LOCK.consumeClick()) spinLock = !spinLock;
            if (comp[0] != spinLock) {
                client.player.sendOverlayMessage(Component.translatable(spinLock ? "client.rebuilder.message.lock.spin" : "client.rebuilder.message.lock.spin.canceled"));
                // Turning the spin lock off clears BuildHolder's stored facing, and turning the
                // snap lock off clears its base.
                if (!spinLock) BuildHolder.clearFacing();
            }
            if (SNAP_LOCK.consumeClick()) snapLock = !snapLock;
            if (comp[1] != snapLock) {
                client.player.sendOverlayMessage(Component.translatable(snapLock ? "client.rebuilder.message.lock.snap" : "client.rebuilder.message.lock.snap.canceled"));
                if (!snapLock) BuildHolder.clearBase();
            }
        }
    }

    public static boolean isQuickAccess() {
        return isQuickAccess;
    }

    /**
     * Any value above -1 enables quick access, e.g. 0 turns it on and -1 turns it off; every call
     * clears the modifier toggle.
     */
    public static void setQuickAccess(int i) {
        quickAccess = i;
        isQuickAccess = i > -1;
        modifierToggled = false;
    }

    public static int getQuickAccess() { return quickAccess; }

    /**
     * True if any one of the three holds: the latched toggle, the held modifier or quick access.
     */
    public static boolean isBuildReady() {
        return modifierToggled || MOD_BIND.isDown() || isQuickAccess;
    }

    /**
     * Checks the toggle key physically held, not its latched state.
     */
    public static boolean isHoldingEither() {
        return MOD_TOGGLE.isDown() || MOD_BIND.isDown();
    }

    public static boolean isExtending() {
        if (ReBuilderConfig.isToggleExtenderKey()) return extendingToggle;
        return EXTENDO_BUTTON.isDown();
    }

    public static boolean isSpinLock() { if (isUnlocked()) return false; return spinLock; }
    public static boolean isSnapLock() { if (isUnlocked()) return false; return snapLock; }
    public static boolean isUnlocked() { return totalUnlock; }

}
