// Stand-in for Minecraft's Screen: a titled screen; lines, edit and save are the host's part, through
// which the stand-in game shows a screen and hands it the player's input.
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    /** Host's part: what the screen shows below its title, a line each. */
    public List<String> lines() {
        return List.of();
    }

    /** Host's part: sets an entry's value; false when the screen has no such entry. */
    public boolean edit(String category, String entry, String value) {
        return false;
    }

    /** Host's part: the screen's save button. */
    public void save() {
    }
}
