// Stand-in for Minecraft's KeyMapping: a named key that can be held and clicked, in a category.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return isDown;
    }

    public String getName() {
        return name;
    }

    /** Host's part: the player presses (down) or releases the key; a press counts a click. */
    public void setDown(boolean down) {
        if (down) clickCount++;
        isDown = down;
    }

    @Override
    public String toString() {
        return category.label().getString() + ": " + Component.translatable(name).getString() + " (" + name + ", key " + key + ")";
    }

    public record Category(Identifier id) {
        public Component label() {
            return Component.translatable("key.category." + id.namespace() + "." + id.path());
        }
    }
}
