/*
 * Starts the game on an empty directory, lists the key mappings and opens the mod's config screen
 * through the modmenu command. It then checks that eight ReBuilder keys are registered, that the
 * screen shows the default build name square, and that options.json and square.json were written
 * on start.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path dir;

    @Test
    void startsWithTheModsKeysFilesAndConfigScreen() throws Exception {
        String out = play(dir, "keys", "modmenu rebuilder");
        // split gives one part more than there are matches, so this counts the ReBuilder key
        // lines.
        assertEquals(8, out.split("\\[keys] ReBuilder: ").length - 1);
        assertTrue(out.contains("[screen] ReBuilder") && out.contains("  Name = square"));
        assertTrue(Files.exists(dir.resolve("config/rebuilder/options.json")));
        assertTrue(Files.readString(dir.resolve("config/rebuilder/builds/square.json")).contains("\"positions\""));
    }
}
