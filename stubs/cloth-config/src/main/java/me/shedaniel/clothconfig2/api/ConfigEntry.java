// Stand-in for Cloth Config's built list entry: a labelled value with its error supplier and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class ConfigEntry<T> {
    private final Component label;
    private T value;
    private final Function<String, T> parser;
    private final Function<T, String> shown;
    private final Function<T, Optional<Component>> errorSupplier;
    private final Consumer<T> saveConsumer;
    private Optional<Component> error = Optional.empty();

    ConfigEntry(Component label, T value, Function<String, T> parser, Function<T, String> shown,
                Function<T, Optional<Component>> errorSupplier, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        this.shown = shown;
        this.errorSupplier = errorSupplier;
        this.saveConsumer = saveConsumer;
    }

    public Component getLabel() {
        return label;
    }

    /** Sets the value from the player's text; text that doesn't parse leaves it as it was. */
    public void edit(String text) {
        T parsed = parser.apply(text);
        if (parsed != null) value = parsed;
    }

    /** Runs the error supplier on the value, as drawing the entry does, and keeps its answer. */
    public Optional<Component> checkError() {
        error = errorSupplier.apply(value);
        return error;
    }

    public Optional<Component> getError() {
        return error;
    }

    public void save() {
        saveConsumer.accept(value);
    }

    public String line() {
        return label.getString() + " = " + shown.apply(value);
    }
}
