// Stand-in for Minecraft's Component: a translatable or literal text, translated through Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.locale.Language;

public class Component {
    private final String key;
    private final Object[] args;
    private final boolean literal;

    private Component(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, false);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public String getString() {
        if (literal) return key;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        // String.format accepts any specifier here; Minecraft's translations understand only %s,
        // %1$s and %%.
        return String.format(Language.getInstance().getOrDefault(key), shown);
    }

    public String getString(int maxLength) {
        String s = getString();
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }

    /** Host's part: the translation key, or the literal text. */
    public String key() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component c && c.literal == literal && c.key.equals(key) && Arrays.equals(c.args, args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, literal, Arrays.hashCode(args));
    }
}
