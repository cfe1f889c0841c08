/*
 * Validators for config fields, each taking a field value and returning an empty Optional when it
 * is valid or a translatable error Component otherwise. The name, index, quick-access and disabled
 * validators keep static maps or sets keyed by row index, so a value can be checked against every
 * other row. Entries from earlier checks stay until clear() empties all four. Two flags pass state
 * between validators: ClearErrorSupplier sets isClearing for NameErrorSupplier, and
 * QuickErrorSupplier sets allBuildsQuick for ExcludeErrorSupplier, so the writer must run before
 * the reader sees a current value.
 */
package page.codeberg.evamods.rebuilder.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ErrorProvider {
    private static Boolean allBuildsQuick = false;

    static void clear() {
        NameErrorSupplier.names.clear();
        IndexErrorSupplier.indices.clear();
        QuickErrorSupplier.access.clear();
        DisabledErrorSupplier.disabled.clear();
    }

    static class DefaultErrorSupplier implements Function<String, Optional<Component>> {
        @Override
        public Optional<Component> apply(String entry) {
            // An empty value means no default and is accepted; any other value must match a name
            // in ReBuilderConfig.getNames().
            if (entry.isEmpty()) return Optional.empty();
            else if (!ReBuilderConfig.getNames().contains(entry)) return Optional.of(Component.translatable("error.rebuilder.9"));
            else return Optional.empty();
        }
    }

    static class ClearErrorSupplier implements Function<Boolean, Optional<Component>> {
        static boolean isClearing = false;

        @Override
        public Optional<Component> apply(Boolean val) {
            // Only records the flag for NameErrorSupplier's empty-name check; the clear toggle
            // itself never produces an error.
            isClearing = val;
            return Optional.empty();
        }
    }

    record NameErrorSupplier(int index, boolean marked) implements Function<String, Optional<Component>> {
        static final Map<Integer, String> names = new HashMap<>();

        @Override
        public Optional<Component> apply(String entry) {
            if (marked) return Optional.empty();
            if (entry.isEmpty()) {
                if (index == -1 && ClearErrorSupplier.isClearing) return Optional.empty(); // deletion exception
                return Optional.of(Component.translatable("error.rebuilder.32"));
            }
            // Removing only when this row already holds the same name lets a row be revalidated
            // without colliding with itself. With names {0:"a"}, row 0 checking "a" removes it,
            // finds no other copy and stores it again, while row 1 checking "a" finds it and gets
            // error 3.
            names.remove(index, entry);
            if (names.containsValue(entry)) {
                if (index == -1) return Optional.of(Component.translatable("error.rebuilder.6")); // new build exception
                return Optional.of(Component.translatable("error.rebuilder.3"));
            }
            // Overwrites whatever name this row held before, so a renamed row frees its old name
            // for other rows.
            names.put(index, entry);
            return Optional.empty();
        }
    }

    record IndexErrorSupplier(int index) implements Function<Integer, Optional<Component>> {
        static final Map<Integer, Integer> indices = new HashMap<>();

        @Override
        public Optional<Component> apply(Integer entry) {
            // Uses the same self-removal step as the name check, so only another row holding the
            // same value is reported.
            indices.remove(index, entry);
            if (indices.containsValue(entry)) return Optional.of(Component.translatable("error.rebuilder.31"));
            indices.put(index, entry);
            return Optional.empty();
        }
    }

    record QuickErrorSupplier(int index) implements Function<Integer, Optional<Component>> {
        static final Map<Integer, Integer> access = new HashMap<>();

        @Override
        public Optional<Component> apply(Integer entry) {
            // Zero means no quick access and is never recorded; the row's old key is dropped.
            if (entry == 0) {
                access.remove(index);
                return Optional.empty();
            }
            // Only a matching value is removed here, so a different key this row held before stays
            // in the map until the put below replaces it.
            access.remove(index, entry);
            if (access.containsValue(entry)) return Optional.of(Component.translatable("error.rebuilder.13"));
            // Computed before this entry is stored, so it counts this entry too; ExcludeErrorSupplier
            // reads the flag.
            allBuildsQuick = access.size() + 1 == ReBuilderConfig.builds().size();
            // The limit is the selection size from Inventory.getSelectionSize(); once that many
            // rows already hold keys, one more is refused.
            if (access.size() >= Inventory.getSelectionSize()) return Optional.of(Component.translatable("error.rebuilder.31"));
            access.put(index, entry);
            return Optional.empty();
        }
    }

    record DisabledErrorSupplier(int index) implements Function<Boolean, Optional<Component>> {
        static final Set<Integer> disabled = new HashSet<>();

        @Override
        public Optional<Component> apply(Boolean entry) {
            if (entry) disabled.add(index);
            else disabled.remove(index);
            // Errors only when every build is disabled, for example three builds with all three
            // indices in the set. The set ignores repeated adds for one index.
            if (disabled.size() == ReBuilderConfig.builds().size()) return Optional.of(Component.translatable("error.rebuilder.14"));
            return Optional.empty();
        }
    }

    static class ExcludeErrorSupplier implements Function<Boolean, Optional<Component>> {
        @Override
        public Optional<Component> apply(Boolean entry) {
            // Reads the flag left by the most recent QuickErrorSupplier call, so turning exclusion
            // on is refused only while every build has a quick-access key.
            if (entry && allBuildsQuick) return Optional.of(Component.translatable("error.rebuilder.10"));
            return Optional.empty();
        }
    }

    static class RatErrorSupplier implements Function<String, Optional<Component>> {
        @Override
        public Optional<Component> apply(String entry) {
            // Accepts a rate and a time split by ':' or '/', with ':' checked first. "5:20" gives
            // rate 5 and time 20, while "5/2:3" splits at ':' and then fails to parse "5/2". Each
            // part must be a positive integer, and each failure has its own key.
            if (!(entry.contains(":") || entry.contains("/")))
                return Optional.of(Component.translatable("error.rebuilder.21", ":", "/"));
            int rate; int time;
            String r; String t;
            if (entry.contains(":")) {
                r = entry.substring(0, entry.indexOf(":"));
                t = entry.substring(entry.indexOf(":") + 1);
            }
            else {
                r = entry.substring(0, entry.indexOf("/"));
                t = entry.substring(entry.indexOf("/") + 1);
            }
            try {
                rate = Integer.parseInt(r);
                if (rate <= 0) return Optional.of(Component.translatable("error.rebuilder.24"));
            } catch (NumberFormatException e) {
                return Optional.of(Component.translatable("error.rebuilder.22"));
            }
            try {
                time = Integer.parseInt(t);
                if (time <= 0) return Optional.of(Component.translatable("error.rebuilder.25"));
            } catch (NumberFormatException e) {
                return Optional.of(Component.translatable("error.rebuilder.23"));
            }
            return Optional.empty();
        }
    }

    static class LinearizeErrorSupplier implements Function<String, Optional<Component>> {
        @Override
        public Optional<Component> apply(String lin) {
            // A valid value has one to six characters from -, x, y and z in either case, does not
            // end with '-', and names each axis at most once ignoring case. So "x-yZ" passes,
            // while "xX" fails the axis loop.
            if (lin.isEmpty()) return Optional.of(Component.translatable("error.rebuilder.26"));
            else if (lin.length() > 6) return Optional.of(Component.translatable("error.rebuilder.27"));
            else if (!lin.replaceAll("[-xyzXYZ]", "").isEmpty())
                return Optional.of(Component.translatable("error.rebuilder.28", lin.toLowerCase().replaceAll("[-xyzXYZ]", "")));
            else if (lin.endsWith("-")) return Optional.of(Component.translatable("error.rebuilder.29"));
            // each axis may appear at most once
            for (char c : new char[]{'x', 'y', 'z'})
                if (lin.toLowerCase().indexOf(c) != lin.toLowerCase().lastIndexOf(c))
                    return Optional.of(Component.translatable("error.rebuilder.30"));
            return Optional.empty();
        }
    }

    static class FailsafeErrorSupplier implements Function<Integer, Optional<Component>> {
        @Override
        public Optional<Component> apply(Integer val) {
            // Only -1 and positive values pass; 0 and other negatives such as -5 are rejected.
            if (val == -1 || val > 0) return Optional.empty();
            return Optional.of(Component.translatable("error.rebuilder.15"));
        }
    }
}
