/*
 * Each test edits the options screen through scripted actions and then checks the printed screen
 * and the files written by saving. A second run checks that saved values survive a restart.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static page.codeberg.evamods.rebuilder.Game.build;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The options screen: saving options and builds, reading them back, and refusing bad input. */
class OptionsTest {
    @TempDir Path dir;

    @Test
    void savesOptionsAndBuildsThatHoldAfterARestart() throws Exception {
        build(dir, "gone", 0, "");
        build(dir, "ell", 1, "");
        // gone is marked and its slot 4 is freed, so ell can take slot 4.
        play(dir, "connect local", "press key.rebuilder.menu", "edit options rate 6:4", "edit options lin -z", "edit gone mark true",
                "edit gone quick 4", "edit gone quick 0", "edit ell quick 4", "save");
        assertFalse(Files.exists(dir.resolve("config/rebuilder/builds/gone.json")));
        String out = play(dir, "modmenu rebuilder");
        // The rate 6:4 is shown in lowest terms as 3:2.
        assertTrue(out.contains("Rate (blocks:ticks) = 3:2") && out.contains("Linearize axes = -z"));
        // ell is shown with index 0 once gone has been removed, although it was written with index
        // 1.
        assertTrue(out.contains("Index = 0\n  Quick slot = 4") && !out.contains("gone"));
    }

    @Test
    void eachErrorSupplierRefusesItsBadInputAndTheScreenWontSave() throws Exception {
        build(dir, "a", 0, "");
        build(dir, "b", 1, "");
        // Each edit breaks exactly one rule. a and b first share slot 1; once b moves to slot 2,
        // setting exclude leaves every build with a slot.
        String out = play(dir, "modmenu rebuilder", "edit options rate 0:4", "edit options lin xx", "edit options failsafe 0",
                "edit options build nope", "edit b name a", "edit b index 0", "edit a quick 1", "edit b quick 1", "edit a disabled true",
                "edit b disabled true", "save", "edit b quick 2", "edit options exclude true", "save", "screen");
        for (String error : new String[]{"Blocks must be above 0", "Each axis may appear only once", "Must be -1 or above 0", "No build has this name",
                "Another build has this name", "Taken by another build", "Another build uses this quick slot", "At least one build must stay enabled",
                "Every build has a quick slot"})
            assertTrue(out.contains("  " + error), error);
        // Without the closed line, the screen was never closed, so each save was refused.
        assertFalse(out.contains("[screen] closed"));
        // options.json exists because startup writes the defaults, and the refused name was never
        // saved to it.
        assertFalse(Files.readString(dir.resolve("config/rebuilder/options.json")).contains("nope"));
    }
}
