// Stand-in for Cloth Config's ConfigEntryBuilder: starts a builder for each kind of entry the mod uses.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

/**
 * Unlike Cloth Config, which offers ConfigEntryBuilder.create(), only this package can construct
 * one.
 */
public class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    /** Null when the text isn't an int. */
    static Integer parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public ValueFieldBuilder<String> startStrField(Component label, String value) {
        return new ValueFieldBuilder<>(label, value, text -> text, text -> text);
    }

    public ValueFieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new ValueFieldBuilder<>(label, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> null;
        }, String::valueOf);
    }

    public <E extends Enum<E>> ValueFieldBuilder<E> startEnumSelector(Component label, Class<E> type, E value) {
        return new ValueFieldBuilder<>(label, value,
                text -> Arrays.stream(type.getEnumConstants()).filter(constant -> constant.name().equals(text)).findFirst().orElse(null),
                Enum::name);
    }

    public IntFieldBuilder startIntField(Component label, int value) {
        return new IntFieldBuilder(label, value);
    }

    /** The slider keeps the value within min and max. */
    public ValueFieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        // Typed text is clamped into range here, unlike Cloth Config's slider, which is dragged.
        return new ValueFieldBuilder<>(label, value, text -> {
            Integer parsed = parseInt(text);
            return parsed == null ? null : Math.clamp(parsed, min, max);
        }, String::valueOf);
    }

    public ColorFieldBuilder startAlphaColorField(Component label, int value) {
        return new ColorFieldBuilder(label, value);
    }
}
