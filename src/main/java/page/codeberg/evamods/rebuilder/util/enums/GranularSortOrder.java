/*
 * Mirrors each SortOrder constant and adds a Default choice; parent() maps each constant back to
 * its SortOrder, returning null only for Default.
 */
package page.codeberg.evamods.rebuilder.util.enums;

import org.jetbrains.annotations.Nullable;

public enum GranularSortOrder {
    Near_block_first(SortOrder.Near_block_first),
    Near_block_last(SortOrder.Near_block_last),
    Near_player_first(SortOrder.Near_player_first),
    Near_player_last(SortOrder.Near_player_last),
    Bottom_up(SortOrder.Bottom_up),
    Top_down(SortOrder.Top_down),
    Random(SortOrder.Random),
    Linearize(SortOrder.Linearize),
    Default(null);

    private final @Nullable SortOrder parent;
    GranularSortOrder(@Nullable SortOrder parent) {
        this.parent = parent;
    }

    /**
     * Callers must handle null, which only Default returns.
     */
    public @Nullable SortOrder parent() {
        return parent;
    }
}
