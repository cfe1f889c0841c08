// Stand-in for Cloth Config's field builders: the setters every kind of entry shares.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    private final Component label;
    private final T value;
    private final Function<String, T> parser;
    private final Function<T, String> shown;
    private Function<T, Optional<Component>> errorSupplier = value -> Optional.empty();
    private Consumer<T> saveConsumer = value -> {};

    /** The parser turns the player's text into a value, or null when it doesn't parse. */
    FieldBuilder(Component label, T value, Function<String, T> parser, Function<T, String> shown) {
        this.label = label;
        this.value = value;
        this.parser = parser;
        this.shown = shown;
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }

    /** Tooltips show on hover in a drawn screen; the stand-in's lines leave them out. */
    public SELF setTooltip(Component... tooltip) {
        return self();
    }

    /** Defaults serve a drawn screen's reset button, which the stand-in game doesn't offer. */
    public SELF setDefaultValue(T defaultValue) {
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public SELF setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return self();
    }

    Function<T, Optional<Component>> errorSupplier() {
        return errorSupplier;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(label, value, parser, shown, errorSupplier(), saveConsumer);
    }
}
