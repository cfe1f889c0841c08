// Stand-in for Cloth Config's string field, boolean toggle, enum selector and int slider builders.
package me.shedaniel.clothconfig2.api;

import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class ValueFieldBuilder<T> extends FieldBuilder<T, ValueFieldBuilder<T>> {
    ValueFieldBuilder(Component label, T value, Function<String, T> parser, Function<T, String> shown) {
        super(label, value, parser, shown);
    }
}
