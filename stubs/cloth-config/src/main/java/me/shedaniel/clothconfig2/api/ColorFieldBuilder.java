// Stand-in for Cloth Config's alpha colour field builder: an ARGB int, shown and typed as #AARRGGBB.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.math.Color;

import net.minecraft.network.chat.Component;

public class ColorFieldBuilder extends FieldBuilder<Integer, ColorFieldBuilder> {
    ColorFieldBuilder(Component label, int value) {
        super(label, value, ColorFieldBuilder::parse, argb -> String.format("#%08X", argb));
    }

    /** Accepts #AARRGGBB or 0xAARRGGBB; null when the text isn't such a colour. */
    private static Integer parse(String text) {
        try {
            return Integer.parseUnsignedInt(text.replaceFirst("^(#|0x)", ""), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Defaults serve a drawn screen's reset button, which the stand-in game doesn't offer. */
    public ColorFieldBuilder setDefaultValue2(Supplier<Color> defaultValue) {
        return this;
    }

    public ColorFieldBuilder setSaveConsumer2(Consumer<Color> saveConsumer) {
        return setSaveConsumer(value -> saveConsumer.accept(Color.ofTransparent(value)));
    }
}
