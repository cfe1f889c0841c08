package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static page.codeberg.evamods.rebuilder.Game.build;
import static page.codeberg.evamods.rebuilder.Game.inWorld;
import static page.codeberg.evamods.rebuilder.Game.placed;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Turning a build: spin with the player's facing, snap onto the face clicked, the build's own settings and the locks. */
class TurnTest {
    @TempDir Path dir;

    @BeforeEach
    void ell() throws Exception {
        build(dir, "ell", 0, "");
        Files.writeString(dir.resolve("config/rebuilder/options.json"), "{\"rat\": [9, 1]}");
    }

    private static Set<String> set(String... positions) {
        return new TreeSet<>(Set.of(positions));
    }

    private static Set<String> placedSet(String out, String action) {
        return new TreeSet<>(placed(out, action));
    }

    @Test
    void turnsWithTheFacingAndOntoTheFaceClicked() throws Exception {
        String out = play(dir, inWorld("set 0 70 0 minecraft:stone", "set 9 63 0 minecraft:stone", "look 270 30", "hold key.rebuilder.modifier",
                "use 0 63 0 up", "tick 5", "look 180 -30", "use 0 70 0 down", "tick 5", "pos 9.5 64 3.5", "use 9 63 0 north", "tick 5"));
        // Facing east: ahead turns east and the right-hand block south, never north (a mirror image).
        assertEquals(set("0 64 0", "1 64 0", "0 64 1", "0 65 0"), placedSet(out, "use 0 63 0 up"));
        // Onto a ceiling, facing north: upside down, so the right-hand block goes west.
        assertEquals(set("0 69 0", "0 69 -1", "-1 69 0", "0 68 0"), placedSet(out, "use 0 70 0 down"));
        // Onto a north wall, looking up: the build's up turns north, its ahead up and its right west.
        assertEquals(set("9 63 -1", "9 64 -1", "8 63 -1", "9 63 -2"), placedSet(out, "use 9 63 0 north"));
    }

    @Test
    void aBuildsOwnSettingWinsOverTheGlobalOne() throws Exception {
        String out = play(dir, inWorld("press key.rebuilder.menu", "edit ell spin Disallowed", "edit options snap false", "save",
                "set 9 63 0 minecraft:stone", "look 270 -30", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 5", "pos 9.5 64 3.5", "use 9 63 0 north", "tick 5"));
        assertEquals(set("0 64 0", "0 64 -1", "1 64 0", "0 65 0"), placedSet(out, "use 0 63 0 up"));
        assertEquals(set("9 63 -1", "9 63 -2", "10 63 -1", "9 64 -1"), placedSet(out, "use 9 63 0 north"));
    }

    @Test
    void locksKeepTheLastFacingAndFaceUntilUnlocked() throws Exception {
        String out = play(dir, inWorld("set 9 63 0 minecraft:stone", "set 20 63 0 minecraft:stone", "set 30 63 0 minecraft:stone",
                "hold key.rebuilder.lock.spin key.rebuilder.lock.snap", "release key.rebuilder.lock.spin key.rebuilder.lock.snap",
                "press key.rebuilder.lock.spin", "press key.rebuilder.lock.spin",
                "press key.rebuilder.lock.snap",
                "look 270 30", "hold key.rebuilder.modifier", "use 0 63 0 up", "tick 5", "look 180 -30", "pos 9.5 64 3.5", "use 9 63 0 north", "tick 5",
                "press key.rebuilder.lock.spin", "press key.rebuilder.lock.snap", "pos 20.5 64 3.5", "use 20 63 0 north", "tick 5"));
        assertTrue(out.contains("[overlay] Total unlock on"));
        assertTrue(out.contains("[overlay] Total unlock off"));
        assertTrue(out.contains("[overlay] Spin locked") && out.contains("[overlay] Snap unlocked"));
        // Both locked: the floor and the east facing of the first build stay for the next (its right-hand spot is the clicked block).
        assertEquals(set("9 63 -1", "10 63 -1", "9 64 -1"), placedSet(out, "use 9 63 0 north"));
        // Unlocked again: the wall clicked and the player's facing count.
        assertEquals(set("20 63 -1", "20 64 -1", "19 63 -1", "20 63 -2"), placedSet(out, "use 20 63 0 north"));
    }
}
