/*
 * Plays one scripted session in a fresh directory. The session records builds, names them on the
 * save screen and cancels one. The test then checks the overlay text that Game.play returns and
 * the build files left under config/rebuilder/builds.
 */
package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static page.codeberg.evamods.rebuilder.Game.inWorld;
import static page.codeberg.evamods.rebuilder.Game.play;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Recording a build: blocks placed and broken, the save screen, the name's tail and cancelling. */
class RecordTest {
    /**
     * JUnit makes a new empty directory for each test and deletes it afterwards, so builds saved
     * here never reach another test.
     */
    @TempDir Path dir;

    private String file(String name) throws Exception {
        // All whitespace is stripped so the checks match the JSON however it is indented, e.g.
        // "quickAccess": 3 reads as "quickAccess":3.
        return Files.readString(dir.resolve("config/rebuilder/builds/" + name + ".json")).replaceAll("\\s", "");
    }

    @Test
    void recordsPlacedAndBrokenBlocksAndSavesTheBuild() throws Exception {
        String out = play(dir, inWorld("press key.rebuilder.record", "use 0 63 0 up", "use 0 64 0 up", "use 0 65 0 north", "use 0 64 0 east",
                "break 0 65 -1", "press key.rebuilder.record", "edit save name square", "edit save name tower--s3", "edit save origin false", "save",
                "press key.rebuilder.cycle",
                "hold key.rebuilder.modifier", "press key.rebuilder.cycle", "release key.rebuilder.modifier", "use 3 63 3 up", "break 3 64 3",
                "press key.rebuilder.record", "edit save name keep", "save",
                "press key.rebuilder.record", "use 0 63 0 south", "press key.rebuilder.record", "edit save cancel true", "save", "press key.rebuilder.record"));
        assertTrue(out.contains("[overlay] Origin saved!"));
        // A build named square already exists when the session starts, because the game writes
        // square.json on first start.
        assertTrue(out.contains("Name cannot be empty") && out.contains("A build with this name already exists"));
        assertTrue(out.contains("[overlay] Selected build: tower"));
        assertEquals(4, out.split("\\[overlay] Recording build").length - 1);
        String tower = file("tower");
        // The file is named tower, not tower--s3: the tail is cut off the name and its slot digit
        // 3 becomes quickAccess.
        assertTrue(tower.contains("\"quickAccess\":3") && tower.contains("\"spin\":\"Allowed\"") && tower.contains("\"snap\":\"Default\""));
        // The uses place 0 64 0, 0 65 0, 0 65 -1 and 1 64 0, and the break removes 0 65 -1.
        // Measured from 0 64 0, which origin false leaves out, the offsets are (0,1,0) and
        // (1,0,0), accepted in either order.
        assertTrue(tower.contains("\"positions\":[{\"x\":0,\"y\":1,\"z\":0},{\"x\":1,\"y\":0,\"z\":0}]")
                || tower.contains("\"positions\":[{\"x\":1,\"y\":0,\"z\":0},{\"x\":0,\"y\":1,\"z\":0}]"), tower);
        assertTrue(file("keep").contains("\"positions\":[{\"x\":0,\"y\":0,\"z\":0}]"));
        // Three files: square from the first start, tower and keep; the cancelled recording adds
        // none.
        assertEquals(3, Files.list(dir.resolve("config/rebuilder/builds")).count());
    }
}
