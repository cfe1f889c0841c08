/*
 * Keeps ReBuilderConfig in step with JSON files under the game's config directory. Options are
 * read into a fresh ReBuilderConfig and merged into the singleton through updateConfigs, or the
 * defaults are written when no file exists. Every .json file in the builds folder becomes a
 * NamedBuildHolder, and each one's path is remembered in an identity map so writeBuild can remove
 * the old file after a rename. After builds are reloaded or added, refresh rebuilds the
 * quick-access slots and the taken-name map from the current list.
 */
package page.codeberg.evamods.rebuilder.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.loader.api.FabricLoader;

import page.codeberg.evamods.rebuilder.util.enums.SpinState;
import page.codeberg.evamods.rebuilder.util.holders.BuildHolder;
import page.codeberg.evamods.rebuilder.util.holders.NamedBuildHolder;

/**
 * Reads and writes the options (config/rebuilder/options.json) and one file per build
 * (config/rebuilder/builds/NAME.json) as JSON.
 */
public class JsonConfigHelper {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class loads, from the directory FabricLoader reports.
     */
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("rebuilder");
    private static final Path OPTIONS = DIR.resolve("options.json");
    private static final Path BUILDS = DIR.resolve("builds");
    /** The file each build was last read from or written to, so a renamed build leaves no old file. */
    private static final Map<NamedBuildHolder, Path> files = new IdentityHashMap<>();

    public static void init() {
        // The builds have to be loaded before the default build's name can be looked up in the
        // list of names.
        checkUpdates();
        // A default name that matches no build gives -1, and the selection is then left unchanged.
        int defBuild = ReBuilderConfig.getNames().indexOf(ReBuilderConfig.getDefBuild());
        if (defBuild != -1) ReBuilderConfig.selection = defBuild;
    }

    /** Reads the options (writing the defaults when there are none) and the builds again. */
    public static void checkUpdates() {
        // When the file is missing, the current settings are written instead, so options.json
        // exists after the first run.
        if (Files.exists(OPTIONS)) ReBuilderConfig.getInstance().updateConfigs(read(OPTIONS, ReBuilderConfig.class));
        else writeToConfig();
        List<NamedBuildHolder> builds = new ArrayList<>();
        // A reload creates new build objects, and the map is keyed by object identity, so entries
        // for the old objects would otherwise stay in it.
        files.clear();
        // A missing builds folder leaves the list empty, and a failure to list the folder is
        // rethrown unchecked.
        if (Files.isDirectory(BUILDS)) try (Stream<Path> paths = Files.list(BUILDS)) {
            // Files.list gives no fixed order, so the list follows the directory listing rather
            // than each build's index. Files that do not end in .json are skipped.
            for (Path path : paths.filter(p -> p.toString().endsWith(".json")).toList()) {
                NamedBuildHolder build = read(path, NamedBuildHolder.class);
                files.put(build, path);
                builds.add(build);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ReBuilderConfig.setBuilds(builds);
        // If the list has shrunk below the selection, tareSelection is called. For example,
        // selection 2 with only two builds left gives 2 >= 2.
        if (ReBuilderConfig.selection >= ReBuilderConfig.builds().size()) ReBuilderConfig.tareSelection();
        // Runs after setBuilds, so both maps are built from the new list.
        refresh();
    }

    /** Fills the quick-access slots and the taken names from the build list. */
    private static void refresh() {
        // Both maps are cleared first, so removed builds and freed slots do not remain.
        ReBuilderConfig.quickAccess.clear();
        ErrorProvider.NameErrorSupplier.names.clear();
        for (NamedBuildHolder build : ReBuilderConfig.builds()) {
            // Slot 0 means no slot. If two builds share a slot, the later one in the list
            // overwrites the earlier.
            if (build.quickAccess() > 0) ReBuilderConfig.quickAccess.put(build.quickAccess(), build);
            // The map is keyed by index, so a duplicate index keeps only the last name.
            ErrorProvider.NameErrorSupplier.names.put(build.index(), build.name());
        }
    }

    public static void writeToConfig() {
        write(OPTIONS, GSON.toJson(ReBuilderConfig.getInstance()));
    }

    public static void writeBuild(NamedBuildHolder build) {
        Path path = BUILDS.resolve(build.name() + ".json");
        write(path, GSON.toJson(build));
        // put returns the build's previous path. The old file is deleted only after the new one
        // has been written, and a failed delete is ignored.
        Path old = files.put(build, path);
        if (old != null && !old.equals(path)) deleteFile(old);
        // The build's previous slot is dropped before it is added again under its current slot, so
        // a changed or cleared slot leaves no stale entry.
        ReBuilderConfig.quickAccess.values().remove(build);
        if (build.quickAccess() > 0) ReBuilderConfig.quickAccess.put(build.quickAccess(), build);
    }

    public static boolean deleteBuild(String name) {
        // Returns false when the file is missing or cannot be deleted. The build list and the path
        // map are left untouched.
        return deleteFile(BUILDS.resolve(name + ".json"));
    }

    /**
     * The recorded build gets the next index and joins the list. A name's valid tail sets the
     * quick-access slot (digits), disabled (d), spin (s) and snap (f) allowed, or with n disallowed
     * (both when n stands alone).
     */
    public static void newBuild(String name, BuildHolder build) {
        NamedBuildHolder named = build.named(ReBuilderConfig.removeTail(name));
        // With no tail every contains check below is false, so spin and snap stay Default and
        // disabled is false.
        String tail = ReBuilderConfig.hasTail(name) ? ReBuilderConfig.tail(name) : "";
        SpinState turning = tail.contains(ReBuilderConfig.NO) ? SpinState.Disallowed : SpinState.Allowed;
        // Example: a tail with only NO sets both to Disallowed; SPIN with NO sets only spin to
        // Disallowed; SPIN alone sets spin to Allowed and leaves snap at Default.
        boolean both = !tail.contains(ReBuilderConfig.SPIN) && !tail.contains(ReBuilderConfig.SNAP);
        if (tail.contains(ReBuilderConfig.SPIN) || both && tail.contains(ReBuilderConfig.NO)) named.spin(turning);
        if (tail.contains(ReBuilderConfig.SNAP) || both && tail.contains(ReBuilderConfig.NO)) named.snap(turning);
        named.disabled(tail.contains(ReBuilderConfig.DIS));
        // The full name, tail included, is passed here, unlike the stored name.
        named.quickAccess(ReBuilderConfig.parseAccess(name));
        // The index is the list's size before adding, so with three builds the new one gets index
        // 3.
        named.index(ReBuilderConfig.builds().size());
        ReBuilderConfig.addBuild(named);
        writeBuild(named);
        // Run last so the new name counts as taken.
        refresh();
    }

    private static <T> T read(Path path, Class<T> type) {
        try (Reader reader = Files.newBufferedReader(path)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(Path path, String json) {
        try {
            // Creates the rebuilder or builds folder first, so the first write also works on a
            // fresh install. An existing file is overwritten.
            Files.createDirectories(path.getParent());
            Files.writeString(path, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean deleteFile(Path path) {
        try {
            // Any IOException, including a missing file, becomes false instead of being thrown.
            Files.delete(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
