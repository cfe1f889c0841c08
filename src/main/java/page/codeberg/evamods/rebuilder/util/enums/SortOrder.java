/*
 * Lists the eight concrete orderings that GranularSortOrder constants map onto through parent().
 */
package page.codeberg.evamods.rebuilder.util.enums;

public enum SortOrder {
    Near_block_first,
    Near_block_last,
    Near_player_first,
    Near_player_last,
    Bottom_up,
    Top_down,
    Random,
    Linearize,
}
