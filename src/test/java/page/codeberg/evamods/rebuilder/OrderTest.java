/*
 * Each test opens the menu, applies pairs of edits, saves, then uses the stone at 0 63 0 from the
 * top with the modifier held and lists the positions placed, in order. The first test places the
 * nine-block square at y 64, x and z from -1 to 1, with the player at 0.5 64 3.5.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static page.codeberg.evamods.rebuilder.Game.build;
import static page.codeberg.evamods.rebuilder.Game.inWorld;
import static page.codeberg.evamods.rebuilder.Game.placed;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The order the square's blocks go in, for each sort order, with the player south of it. */
class OrderTest {
    @TempDir Path dir;

    private List<String> placeWith(String... settings) throws Exception {
        List<String> actions = List.of(inWorld("press key.rebuilder.menu"));
        // Settings come in pairs: the target and field, then the value.
        for (int i = 0; i < settings.length; i += 2) actions = concat(actions, "edit " + settings[i] + " " + settings[i + 1]);
        String out = play(dir, concat(concat(actions, "save", "hold key.rebuilder.modifier", "use 0 63 0 up"), "tick 10").toArray(String[]::new));
        // The blocks placed during the use, followed by those placed over the next ten ticks.
        return concat(placed(out, "use"), placed(out, "tick 10").toArray(String[]::new));
    }

    private static List<String> concat(List<String> list, String... more) {
        return java.util.stream.Stream.concat(list.stream(), java.util.stream.Stream.of(more)).toList();
    }

    @Test
    void placesInTheGlobalSortOrder() throws Exception {
        // 0 64 0 lies on the clicked block, and 0 64 1 is nearest the player, who is south of it.
        // Plain linearize letters put high values first, so 1 64 1 leads.
        Map<String, String> first = Map.of("Near_block_first", "0 64 0", "Near_block_last", "1 64 1", "Near_player_first", "0 64 1",
                "Near_player_last", "1 64 -1", "Linearize", "1 64 1");
        for (Map.Entry<String, String> order : first.entrySet())
            assertEquals(order.getValue(), placeWith("options order", order.getKey()).getFirst(), order.getKey());
        // Random only shuffles the order, so all nine blocks are still placed.
        assertEquals(9, placeWith("options order", "Random").size());
        // "-x-y-z" sorts each axis from low to high, so x = -1 comes first and z then rises from
        // -1 to 1.
        assertEquals(List.of("-1 64 -1", "-1 64 0", "-1 64 1"), placeWith("options order", "Linearize", "options lin", "-x-y-z").subList(0, 3));
    }

    @Test
    void topDownAndBottomUpFollowTheBuildsOwnOrder() throws Exception {
        build(dir, "ell", 1, ", 'sort': 'Top_down'");
        // square is marked, so ell is placed. Its own Top_down order becomes "y", highest first,
        // which puts the block above, 0 65 0, first.
        assertEquals("0 65 0", placeWith("options order", "Linearize", "square mark", "true").getFirst());
        // The first run saved square's mark, so ell is placed again. Bottom_up becomes "-y",
        // lowest first, which puts 0 65 0 last.
        assertEquals("0 65 0", placeWith("ell sort", "Bottom_up").getLast());
    }
}
