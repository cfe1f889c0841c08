/*
 * Each test drives the game in the world set up by Game.WORLD: stone in hand, a stone block at 0
 * 63 0, and the player south of it. It then counts the positions placed after each action, the
 * items left in the inventory and overlay messages. Remote-server and evarp runs pass flags and
 * actions through Game.play.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static page.codeberg.evamods.rebuilder.Game.build;
import static page.codeberg.evamods.rebuilder.Game.inWorld;
import static page.codeberg.evamods.rebuilder.Game.placed;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Placing a build: the rate, the items, waiting, cancelling, quick access, the extender, server mode and evarp. */
class PlaceTest {
    @TempDir Path dir;

    @Test
    void placesTheBuildOverTicksUsingItems() throws Exception {
        // The nine blocks are spread over the ticks: 3 on use, 4 by tick 4 and 2 by tick 10. That
        // uses 9 stone and leaves 64 - 9 = 55.
        String out = play(dir, inWorld("hold key.rebuilder.modifier", "use 0 63 0 up", "tick 4", "tick 10", "stats", "inventory"));
        assertTrue(out.contains("[swing] main_hand"));
        assertEquals(3, placed(out, "use").size());
        assertEquals(4, placed(out, "tick 4").size());
        assertEquals(2, placed(out, "tick 10").size());
        assertTrue(out.contains("minecraft.used:minecraft:stone = 9"));
        assertTrue(out.contains("1: minecraft:stone x55 (selected)"));
        // After a respawn and a fresh 64 stone, the same build again leaves 55.
        String respawned = play(dir, "connect local", "set 0 63 0 minecraft:stone", "respawn", "give minecraft:stone 64", "hold key.rebuilder.modifier",
                "use 0 63 0 up", "tick 10", "inventory");
        assertTrue(respawned.contains("1: minecraft:stone x55 (selected)"));
    }

    @Test
    void skipsOccupiedSpotsPassesOtherClicksAndPlacesOneBlockWithoutModifier() throws Exception {
        String out = play(dir, inWorld("set 1 64 0 minecraft:dirt", "hold key.rebuilder.modifier", "use 0 63 0 up", "use 0 63 0 north",
                "tick 10", "release key.rebuilder.modifier", "use 0 63 0 south", "blocks", "inventory"));
        // While the modifier is held, a click on the north face places nothing at 0 63 -1.
        assertTrue(placed(out, "use 0 63 0 north").stream().noneMatch(pos -> pos.equals("0 63 -1")));
        // The dirt already at 1 64 0 is skipped, not replaced.
        assertTrue(out.contains("[blocks] minecraft:dirt at 1 64 0"));
        // Without the modifier, the click places exactly one block against the south face.
        assertEquals(List.of("0 63 1"), placed(out, "use 0 63 0 south"));
        // 8 build blocks (9 minus the skipped one) plus 1 single block make 9 stone used from 64.
        assertTrue(out.contains("1: minecraft:stone x55"));
    }

    @Test
    void waitsForTheItemUntilTheFailsafeTicksPass() throws Exception {
        // Slot 1 holds only 4 stone, so 4 blocks go down and the remaining 5 wait for items.
        String[] lackingItems = {"give minecraft:stone 4 1", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 3"};
        String waited = play(dir, inWorld(lackingItems[0], lackingItems[1], lackingItems[2], lackingItems[3], "give minecraft:stone 64 1", "tick 10"));
        assertEquals(5, placed(waited, "give minecraft:stone 64 1").size() + placed(waited, "tick 10").size());
        // Ten ticks without items pass the failsafe, so stone given afterwards places nothing.
        String gaveUp = play(dir, inWorld(lackingItems[0], lackingItems[1], lackingItems[2], lackingItems[3], "tick 10", "give minecraft:stone 64 1", "tick 10"));
        assertTrue(placed(gaveUp, "give minecraft:stone 64 1").isEmpty());
        // A failsafe of -1 waits with no limit: after 20 ticks the last 5 blocks are still placed.
        String never = play(dir, inWorld("press key.rebuilder.menu", "edit options failsafe -1", "save", lackingItems[0], lackingItems[1],
                lackingItems[2], lackingItems[3], "tick 20", "give minecraft:stone 64 1", "tick 10"));
        assertEquals(5, placed(never, "give minecraft:stone 64 1").size() + placed(never, "tick 10").size());
        // At z 6.5 nothing is placed. All nine go down only after the player returns to 3.5.
        String outOfReach = play(dir, inWorld("pos 0.5 64 6.5", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 2", "pos 0.5 64 3.5", "tick 10"));
        assertEquals(9, placed(outOfReach, "pos 0.5 64 3.5").size() + placed(outOfReach, "tick 10").size());
    }

    @Test
    void cycleCancelsARunningBuild() throws Exception {
        String out = play(dir, inWorld("hold key.rebuilder.modifier", "use 0 63 0 up", "release key.rebuilder.modifier", "press key.rebuilder.cycle", "tick 10"));
        assertTrue(placed(out, "tick 10").isEmpty());
        // 5 blocks are placed before the cycle, which ends the build, so none follow in the next
        // ten ticks.
        assertEquals(5, placed(out, "use").size() + placed(out, "release").size() + placed(out, "press").size());
    }

    @Test
    void quickAccessPlacesTheBuildOnItsSlotWithItsOwnSettings() throws Exception {
        build(dir, "a", 0, "");
        build(dir, "ell", 1, ", 'quickAccess': 2, 'sort': 'Near_player_first'");
        // Hotbar 3 is pressed first, then hotbar 2 with the modifier held, which picks ell's quick
        // slot without moving the selection off 3. The cycle then cancels quick access. The second
        // pick is followed by a use.
        String out = play(dir, inWorld("hold key.rebuilder.modifier", "press key.hotbar.3", "press key.hotbar.2", "release key.rebuilder.modifier",
                "press key.rebuilder.cycle", "inventory", "press key.hotbar.1", "hold key.rebuilder.modifier", "press key.hotbar.2",
                "release key.rebuilder.modifier", "use 0 63 0 up", "tick 10"));
        assertTrue(out.contains("[overlay] Quick build: ell"));
        assertTrue(out.contains("[overlay] Quick access canceled"));
        assertTrue(out.contains("3: empty (selected)"));
        List<String> placed = placed(out, "use");
        // ell's own Near_player_first order puts 0 64 0 first. Its four positions are all placed.
        assertEquals("0 64 0", placed.getFirst());
        assertEquals(4, placed.size() + placed(out, "tick 10").size());
    }

    @Test
    void extenderUsesTheItemOfTheBlockClickedOn() throws Exception {
        // Dirt is in slot 1 and stone in slot 3. With the extender held, stone is taken from slot
        // 3 to match the clicked block.
        String out = play(dir, inWorld("give minecraft:dirt 64 1", "give minecraft:stone 64 3", "hold key.rebuilder.extender",
                "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 10", "inventory"));
        assertFalse(out.contains("placed minecraft:dirt"));
        assertTrue(out.contains("3: minecraft:stone x55 (selected)"));
    }

    @Test
    void aRemoteServerIsWaitedForBlockByBlock() throws Exception {
        // A rate of 9:1 would place all nine at once. On a remote server only 2 go down on use and
        // 7 by tick 10.
        String[] fast = {"press key.rebuilder.menu", "edit options rate 9:1", "save", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 10"};
        String remote = play(dir, inWorld("disconnect", "connect remote", "give minecraft:stone 64", "set 0 63 0 minecraft:stone",
                fast[0], fast[1], fast[2], fast[3], fast[4], fast[5]));
        assertEquals(2, placed(remote, "use").size());
        assertEquals(7, placed(remote, "tick 10").size());
        String local = play(dir, inWorld("press key.rebuilder.record", "disconnect", "connect remote", "disconnect", "connect local",
                "give minecraft:stone 64", "set 0 63 0 minecraft:stone", fast[0], fast[1], fast[2], fast[3], fast[4]));
        // Back on a local server with the same rate, all nine are placed on use.
        assertEquals(9, placed(local, "use 0 63 0 up").size());
    }

    @Test
    void evarpChoosesBlocksFromTheHotbarAsTheBuildGoes() throws Exception {
        String out = play(dir, true, inWorld("give minecraft:stone 4 1", "give minecraft:dirt 64 2", "hold key.evarp.mode",
                "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 10", "inventory"));
        // Only 4 stone are in slot 1, so evarp takes the other 5 blocks from the dirt in slot 2,
        // leaving 59.
        assertTrue(out.contains("2: minecraft:dirt x59 (selected)"));
        String random = play(dir, true, inWorld("give minecraft:dirt 64 2", "press key.rebuilder.menu", "edit evarp toggle true", "save",
                "hold key.evarp.mode", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 10", "use 0 63 0 down", "tick 10", "inventory"));
        // With random choice on, some dirt is used across the two builds.
        assertFalse(random.contains("2: minecraft:dirt x64"));
        // Without --evarp the menu has no "Random skips" option.
        assertFalse(play(dir, inWorld("press key.rebuilder.menu")).contains("Random skips"));
    }
}
