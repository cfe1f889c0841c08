/*
 * Each test writes build files into a temporary game folder with Game.build, runs the game with
 * scripted key presses, and compares the "Selected build:" lines in the order they were printed.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static page.codeberg.evamods.rebuilder.Game.build;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cycling the selected build, and what the options and the files on disk change of it. */
class CycleTest {
    @TempDir Path dir;

    private static List<String> selected(String out) {
        // Collects the name from each selection line in output order. \w+ stops at the first
        // character that is not a word character.
        return Pattern.compile("Selected build: (\\w+)").matcher(out).results().map(result -> result.group(1)).toList();
    }

    @Test
    void cyclesPastDisabledMarkedAndExcludedBuilds() throws Exception {
        build(dir, "a", 0, "");
        build(dir, "b", 1, ", 'disabled': true");
        build(dir, "c", 2, "");
        build(dir, "d", 3, ", 'quickAccess': 2");
        String out = play(dir, "connect local", "press key.rebuilder.cycle", "press key.rebuilder.cycle", "hold key.sneak", "press key.rebuilder.cycle",
                "release key.sneak", "press key.rebuilder.menu", "edit options exclude true", "edit c mark true", "save", "press key.rebuilder.cycle",
                "press key.rebuilder.cycle");
        // Start on a. Cycling skips the disabled b to reach c, then reaches d. Cycling with sneak
        // held goes back to c. After exclude is set and c is marked, d, c and b are all skipped,
        // so a is selected twice.
        assertEquals(List.of("c", "d", "c", "a", "a"), selected(out));
    }

    @Test
    void startsOnTheDefaultBuild() throws Exception {
        build(dir, "a", 0, "");
        build(dir, "b", 1, "");
        // The options hold only defBuild. init therefore starts on b, and one cycle with two
        // builds wraps to a.
        java.nio.file.Files.writeString(dir.resolve("config/rebuilder/options.json"), "{\"defBuild\": \"b\"}");
        assertEquals(List.of("a"), selected(play(dir, "connect local", "press key.rebuilder.cycle")));
    }

    @Test
    void pauseRereadsBuildFilesAddedEditedAndRemoved() throws Exception {
        build(dir, "a", 0, "");
        build(dir, "c", 1, "");
        // The change runs once the game has echoed "tick 1", so the files change while the game is
        // running, and pausing rereads them.
        String out = play(dir, false, () -> {
            build(dir, "a", 0, ", 'disabled': true");
            build(dir, "b", 1, "");
            java.nio.file.Files.delete(dir.resolve("config/rebuilder/builds/c.json"));
        }, "connect local", "tick 1", "change", "pause", "close", "press key.rebuilder.cycle", "press key.rebuilder.cycle");
        // With a now disabled and c deleted, b is the only enabled build, so both cycles select
        // it.
        assertEquals(List.of("b", "b"), selected(out));
    }
}
