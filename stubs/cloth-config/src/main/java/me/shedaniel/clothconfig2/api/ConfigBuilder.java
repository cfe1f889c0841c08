// Stand-in for Cloth Config's ConfigBuilder: collects the title, categories and saving runnable, and builds the screen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.impl.ConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<Component, ConfigCategory> categories = new LinkedHashMap<>();
    private Component title;
    private boolean editable;
    private Runnable savingRunnable;
    private Screen parent;

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigCategory getOrCreateCategory(Component title) {
        return categories.computeIfAbsent(title, ConfigCategory::new);
    }

    public boolean hasCategory(Component title) {
        return categories.containsKey(title);
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /**
     * With no categories this stub still builds a screen, unlike Cloth Config, whose build throws
     * when there is no category.
     */
    public Screen build() {
        return new ConfigScreen(title, parent, new ArrayList<>(categories.values()), savingRunnable, editable);
    }
}
