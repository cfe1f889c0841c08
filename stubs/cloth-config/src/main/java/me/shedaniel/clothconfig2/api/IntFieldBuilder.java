// Stand-in for Cloth Config's int field builder: a value below the minimum shows an error.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Only a minimum is checked in this stub, while Cloth Config's builder also offers setMax.
 */
public class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
    private int min = Integer.MIN_VALUE;

    IntFieldBuilder(Component label, int value) {
        super(label, value, ConfigEntryBuilder::parseInt, String::valueOf);
    }

    public IntFieldBuilder setMin(int min) {
        this.min = min;
        return this;
    }

    @Override
    Function<Integer, Optional<Component>> errorSupplier() {
        Function<Integer, Optional<Component>> errorSupplier = super.errorSupplier();
        return value -> value < min ? Optional.of(Component.literal("Below the minimum of " + min)) : errorSupplier.apply(value);
    }
}
