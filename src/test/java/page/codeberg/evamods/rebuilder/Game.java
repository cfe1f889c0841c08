package page.codeberg.evamods.rebuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the stand-in game through ./play with the player's actions, as the README starts it. */
public final class Game {
    /** In a world with stone in hand, a stone block at 0 63 0 and the player south of it, looking north and down. */
    public static final String[] WORLD = {"connect local", "give minecraft:stone 64", "set 0 63 0 minecraft:stone", "pos 0.5 64 3.5", "look 180 30"};

    public interface Change {
        void run() throws IOException;
    }

    /** Runs the actions; where one reads "change", makes the change once the game has reached it. */
    public static String play(Path gameDir, boolean evarp, Change change, String... actions) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("sh", "play", "--gameDir", gameDir.toString()));
        if (evarp) command.add(2, "--evarp");
        ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
        builder.environment().put("JAVA_HOME", System.getProperty("java.home"));
        Process process = builder.start();
        BufferedReader output = process.inputReader();
        StringBuilder out = new StringBuilder();
        int at = List.of(actions).indexOf("change");
        try (Writer input = process.outputWriter()) {
            if (at > 0) {
                input.write(String.join("\n", List.of(actions).subList(0, at)) + "\n");
                input.flush();
                for (String line = output.readLine(); !line.equals("> " + actions[at - 1]); line = output.readLine()) out.append(line).append('\n');
                change.run();
            }
            input.write(String.join("\n", List.of(actions).subList(at + 1, actions.length)) + "\nquit\n");
        }
        output.lines().forEach(line -> out.append(line).append('\n'));
        assertEquals(0, process.waitFor(), out.toString());
        return out.toString();
    }

    public static String play(Path gameDir, boolean evarp, String... actions) throws IOException, InterruptedException {
        return play(gameDir, evarp, null, actions);
    }

    public static String play(Path gameDir, String... actions) throws IOException, InterruptedException {
        return play(gameDir, false, actions);
    }

    /** The world's actions followed by the given ones. */
    public static String[] inWorld(String... actions) {
        List<String> all = new ArrayList<>(List.of(WORLD));
        all.addAll(List.of(actions));
        return all.toArray(String[]::new);
    }

    /**
     * Writes a build file: a block, one ahead of it (north), one to its right (east) and one above,
     * recorded on a floor facing north; the settings, JSON members, override the defaults.
     */
    public static void build(Path gameDir, String name, int index, String settings) throws IOException {
        Path builds = Files.createDirectories(gameDir.resolve("config/rebuilder/builds"));
        Files.writeString(builds.resolve(name + ".json"), ("{'name': '%s', 'index': %d, 'quickAccess': 0, 'spin': 'Default', 'snap': 'Default', "
                + "'sort': 'Default', 'disabled': false, 'marked': false, 'firstDir': 'UP', 'faceDir': 'NORTH', 'positions': [{'x': 0, 'y': 0, 'z': 0}, "
                + "{'x': 0, 'y': 0, 'z': -1}, {'x': 1, 'y': 0, 'z': 0}, {'x': 0, 'y': 1, 'z': 0}]%s}").formatted(name, index, settings).replace('\'', '"'));
    }

    /** The positions placed, in order, by the output's last action that starts so, with its tick. */
    public static List<String> placed(String out, String action) {
        int start = out.lastIndexOf("> " + action), end = out.indexOf("\n> ", start + 1);
        List<String> placed = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\[block] placed \\S+ at (.+)").matcher(out.substring(start, end < 0 ? out.length() : end));
        while (matcher.find()) placed.add(matcher.group(1));
        return placed;
    }
}
