/*
 * Keeps the mod's saved settings in a lazily created singleton, and keeps the client's list of
 * builds plus the scratch state for recording a new build in static fields. Settings are read and
 * written through static accessors that go through getInstance, and updateConfigs copies a loaded
 * config into that instance. A recording starts at addBlock, where the first block fixes the base
 * and directions, may go through removeBlock, and ends in saveBuild, which writes through
 * JsonConfigHelper and always finishes with clearTemp. Build names may carry a tail after "--",
 * which isValidTail, tail and parseAccess interpret.
 */
package page.codeberg.evamods.rebuilder.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shedaniel.math.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import page.codeberg.evamods.rebuilder.ReBuilderClient;
import page.codeberg.evamods.rebuilder.util.KeybindHandler;
import page.codeberg.evamods.rebuilder.util.RelPos;
import page.codeberg.evamods.rebuilder.util.enums.SortOrder;
import page.codeberg.evamods.rebuilder.util.enums.SpinState;
import page.codeberg.evamods.rebuilder.util.holders.BuildHolder;
import page.codeberg.evamods.rebuilder.util.holders.NamedBuildHolder;

@SuppressWarnings("HardcodedFileSeparator")
public class ReBuilderConfig {

	/** Config format version. */
	static final int ver = 0;

	/**
	 * Created on the first getInstance call; updateConfigs overwrites its fields in place rather
	 * than replacing the object.
	 */
	private static ReBuilderConfig INSTANCE;

	/** Config format version stored with the serialized config. */
	private final int v = ver;

	/** Whether to allow spinning between rebuilds. */
	private boolean spin = true;

	/** Whether to snap when reaching the target area. */
	private boolean snap = true;

	/** Whether to use exclusion mode. */
	private boolean exclude = false;

	/** The build to attempt to activate on startup. */
	private String defBuild = "";

	/** The order to rebuild in. */
	private SortOrder sortOrder = SortOrder.Near_player_last;

	/** The ratio of blocks to ticks. */
	private final int[] rat = {1, 1};

	/** The color of the border. */
	private Color borderColor = ReBuilderConfig.defaultColors[0];

	/** The color of the transparent fill. */
	private Color transparentBorderColor = ReBuilderConfig.defaultColors[1];

	/** The color of the exclusion border. */
	private Color excludedColor = ReBuilderConfig.defaultColors[2];

	/** The color of the exclusion fill. */
	private Color transparentExcludedColor = ReBuilderConfig.defaultColors[3];

	/** How many extra ticks we accept before giving up on a blueprint. */
	private int failsafeTicks = 6;

	/** The custom value to use when linearizing. */
	private String linearize = "xyz";

	/** If we should make the throttle key into a toggle. */
	private boolean toggleExtenderKey = false;

	/** If we should add random skips to the build. */
	private boolean randomSkips = false;

	/**
	 * Kept ordered by BuildHolder index once sortBuilds runs; builds() fills it with the default
	 * square when it is empty.
	 */
	private static final List<NamedBuildHolder> builds = new ArrayList<>();
	/**
	 * Keyed by the slot number that KeybindHandler.getQuickAccess reports; read by getQuickBuild,
	 * quickBuild and hasQuickAccess.
	 */
	static final Map<Integer, NamedBuildHolder> quickAccess = new HashMap<>();

	/**
	 * A boxed Boolean, so isServer() throws NullPointerException on unboxing while this is still
	 * null.
	 */
	public static Boolean isServer;

	/**
	 * Index into builds; cycleSelection wraps it around the list size and tareSelection resets it
	 * to 0.
	 */
	static int selection = 0;
	static boolean reCording = false;
	static String buildName;
	/**
	 * Null means no block has been recorded yet, which is how addBlock recognises the first block
	 * of a recording.
	 */
	private static Set<RelPos> tempBuild;
	private static Direction placeDir;
	private static Direction faceDir;
	/**
	 * When true, saveBuild drops the origin block before writing.
	 */
	static boolean isHollow = false;
	/**
	 * When true, saveBuild writes nothing but still clears the temp state.
	 */
	public static boolean deleter = false;

	/**
	 * Entries 0 to 3 are the initial values of the border, fill, exclusion border and exclusion
	 * fill fields, in that order.
	 */
	private static final Color[] defaultColors = new Color[]{
			Color.ofRGBA(1.0f, 1.0f, 1.0f, 1.0f),
			Color.ofRGBA(10, 206, 245, 180),
			Color.ofRGBA(5.0f, 0.5f, 0.5f, 1.0f),
			Color.ofRGBA(206, 100, 100, 180)
	};

	/**
	 * There is no bounds check, so any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static Color getDefColors(int i)
	{
		return defaultColors[i];
	}

	static final String RAT		= ":";
	static final String RAT2	= "/";
	static final String SPIN	= "s";
	static final String SNAP	= "f";
	static final String NO		= "n";
	static final String DIS		= "d";
	static final String DIV		= "--";
	/**
	 * The length of this pattern, 6, minus its two brackets gives 4, which isValidTail uses as the
	 * longest allowed tail.
	 */
	static final String REGEX	= "[sfnd]";
	static final String REGEXNUM= "[1-9]";

	public static ReBuilderConfig getInstance()
	{
		if (INSTANCE == null) {INSTANCE = new ReBuilderConfig();}
		return INSTANCE;
	}

	/**
	 * Copies every setting except v; rat is copied element by element because the array field is
	 * final.
	 */
	void updateConfigs(@NotNull ReBuilderConfig config) {
		this.spin = config.spin;
		this.snap = config.snap;
		this.defBuild = config.defBuild;
		this.exclude = config.exclude;
		this.sortOrder = config.sortOrder;
		this.rat[0] = config.rat[0];
		this.rat[1] = config.rat[1];
		this.borderColor = config.borderColor;
		this.transparentBorderColor = config.transparentBorderColor;
		this.excludedColor = config.excludedColor;
		this.transparentExcludedColor = config.transparentExcludedColor;
		this.failsafeTicks = config.failsafeTicks;
		this.linearize = config.linearize;
		this.toggleExtenderKey = config.toggleExtenderKey;
		this.randomSkips = config.randomSkips;
	}

	/**
	 * Sorting runs before the loop, so marked builds are already at the end and indexes are
	 * renumbered before each build is written. A failed deletion is only logged.
	 */
	static void saveChanges() {
		JsonConfigHelper.writeToConfig();

		sortBuilds();
		for (NamedBuildHolder build : builds) {
			if (build.marked()) {
				if (!JsonConfigHelper.deleteBuild(build.name())) {
					ReBuilderClient.LOGGER.warn("Build file deletion failed! This is a non-fatal error. Please ensure " +
							"your build files are not open elsewhere.");
				}
			} else {
				JsonConfigHelper.writeBuild(build);
			}
		}
	}

	/**
	 * Example: indexes 0, 1, 2 with build 1 marked become 0, 1000, 2. They sort to 0, 2, 1000 and
	 * are renumbered 0, 1, 2, which leaves the marked build last.
	 */
	static void sortBuilds() {
		// Marked builds are pushed to the end
		for (NamedBuildHolder build : builds) {
			if (build.marked()) {build.index(build.index() + 999);}
		}

		builds.sort(Comparator.comparingInt(BuildHolder::index));

		for (int i = 0; i < builds.size(); i++) {
			NamedBuildHolder build = builds().get(i);
			// compare and set intentionally
			if (build.index() != i) {build.index(i);}
		}
	}

	/**
	 * The cast avoids integer division, so a stored 3:2 yields 1.5 rather than 1.
	 */
	public static double getRatio() {
		return (double) getInstance().rat[0] / getInstance().rat[1];
	}

	public static String getRatioStr() {
		return getInstance().rat[0] + RAT + getInstance().rat[1];
	}

	/**
	 * Accepts "a:b" or "a/b". With neither separator, indexOf returns -1 and substring throws;
	 * non-numeric parts throw NumberFormatException.
	 */
	static void setRatio(String entry) {
		int blocks;
		int ticks;
		if (entry.contains(RAT)) {
			blocks = Integer.parseInt(entry.substring(0, entry.indexOf(RAT)));
			ticks = Integer.parseInt(entry.substring(entry.indexOf(RAT) + 1));
		} else {
			blocks = Integer.parseInt(entry.substring(0, entry.indexOf(RAT2)));
			ticks = Integer.parseInt(entry.substring(entry.indexOf(RAT2) + 1));
		}

		// Reduce the ratio by the greatest common divisor
		int a = blocks;
		int b = ticks;
		// Subtractive Euclid: 6:4 goes to 2,4 and then 2,2, so div is 2 and the stored ratio is
		// 3:2. If ticks is 0 the loop is skipped and div equals blocks; if both are 0, div is 0
		// and the division throws ArithmeticException.
		while (a > 0 && b > 0 && a != b) {
			if (a > b) {a -= b;}
			else {b -= a;}
		}
		int div = Math.max(a, b);

		getInstance().rat[0] = blocks / div;
		getInstance().rat[1] = ticks / div;
	}

	public static String linearize() {return getInstance().linearize;}

	/**
	 * Top_down and Bottom_up force a fixed y order; every other sort order uses the custom
	 * linearize string.
	 */
	public static String getLinearize() {
		String val;
		switch (getInstance().sortOrder) {
			case Top_down -> val = "y";
			case Bottom_up -> val = "-y";
			default -> val = getInstance().linearize;
		}
		return val;
	}

	static void setLinearize(String linearize) {getInstance().linearize = linearize;}

	public static int getFailsafeTicks() {return getInstance().failsafeTicks;}
	static void setFailsafeTicks(int failsafeTicks) {getInstance().failsafeTicks = failsafeTicks;}

	/**
	 * The unlock key forces true. Otherwise a per-build SpinState other than Default decides, and
	 * only Default falls back to the global setting. isSnap follows the same steps.
	 */
	public static boolean isSpin() {
		if (KeybindHandler.isUnlocked()) {return true;}
		if (getRelevantBuild().spinny() != SpinState.Default) {
			return getRelevantBuild().spinny() == SpinState.Allowed;
		} else {
			return spin();
		}
	}

	static boolean spin() {return getInstance().spin;}
	static void setSpin(boolean rotate) {getInstance().spin = rotate;}

	public static boolean isSnap() {
		if (KeybindHandler.isUnlocked()) {return true;}
		if (getRelevantBuild().snappy() != SpinState.Default) {
			return getRelevantBuild().snappy() == SpinState.Allowed;
		} else {
			return snap();
		}
	}

	static boolean snap() {return getInstance().snap;}
	static void setSnap(boolean rotate) {getInstance().snap = rotate;}

	/**
	 * Replaces the contents instead of the list object, because the field is final and shared.
	 */
	static void setBuilds(List<NamedBuildHolder> values) {
		builds.clear();
		builds.addAll(values);
		sortBuilds();
	}
	/**
	 * Never returns an empty list. When empty, it writes the default square to disk and adds a
	 * separate new copy, since buildDefault builds a fresh object on each call.
	 */
	public static List<NamedBuildHolder> builds() {
		if (builds.isEmpty()) {
			JsonConfigHelper.writeBuild(buildDefault());
			builds.add(buildDefault());
		}
		return builds;
	}
	public static void addBuild(NamedBuildHolder holder) {
		builds.add(holder);
	}

	public static NamedBuildHolder build() {return builds().get(selection);}

	/**
	 * Reads the field directly, so unlike builds() an empty list gives an empty result instead of
	 * the default.
	 */
	public static List<String> getNames() {
		List<String> names = new ArrayList<>();
		for (NamedBuildHolder build : builds) {names.add(build.name());}
		return names;
	}

	public static String getName() {
		return build().name();
	}

	public static String getDefBuild() {
		return getInstance().defBuild;
	}

	static void setDefBuild(String defBuild) {
		getInstance().defBuild = defBuild;
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public static boolean isServer() {return ReBuilderConfig.isServer;}

	static boolean isExclude() {return getInstance().exclude;}
	static void setExclude(boolean exclude) {getInstance().exclude = exclude;}

	public static SortOrder getSortOrder() {return getInstance().sortOrder;}

	static void setSortOrder(SortOrder sortOrder) {getInstance().sortOrder = sortOrder;}

	@Nullable
	public static Set<RelPos> getTempBuildForRendering() {
		if (tempBuild == null || tempBuild.isEmpty()) {return null;}
		return new HashSet<>(tempBuild);
	}

	/**
	 * Each recursive call increments i, and the method stops once i exceeds builds.size(), so when
	 * every build would be skipped the selection ends on a skipped one. Builds are skipped when
	 * they are disabled, marked, or quick-access builds while exclusion mode is on. With an empty
	 * list, a forward step throws on the modulo by zero.
	 */
	public static void cycleSelection(boolean isNeg, int i) {
		if (i > builds.size()) {return;}
		if (isNeg) {
			selection--;
			if (selection < 0) {selection = builds.size() - 1;}
		} else {
			selection++;
			selection %= builds.size();
		}
		if ((isExclude() && build().quickAccess() > 0) || build().disabled() || build().marked()) {
			cycleSelection(isNeg, ++i);
		}
	}

	public static void tareSelection() {selection = 0;}

	@Nullable
	public static BuildHolder handleGetBuild() {
		return (KeybindHandler.isQuickAccess()) ? getQuickBuild() : build();
	}

	@Nullable
	private static NamedBuildHolder getQuickBuild() {
		try {
			return quickAccess.get(KeybindHandler.getQuickAccess());
		} catch (NullPointerException e) {return null;}
	}

	public static boolean hasQuickAccess(int slot) {
		return quickAccess.containsKey(slot);
	}

	public static NamedBuildHolder quickBuild() {return quickAccess.get(KeybindHandler.getQuickAccess());}

	/**
	 * Used for handling snapping and spinning
	 * @return Normal build or quick access build
	 */
	private static NamedBuildHolder getRelevantBuild() {
		return (KeybindHandler.isQuickAccess()) ? quickBuild() : build();
	}

	/**
	 * With no player, or in deleter mode, nothing is saved, but clearTemp still runs. A null
	 * tempBuild (nothing recorded) triggers the NullPointerException branch; any other exception
	 * is logged as an empty-name failure.
	 */
	public static void saveBuild() {
		if (!deleter && Minecraft.getInstance().player != null) {
			try {
				if (isHollow) {tempBuild.removeIf(pos -> pos.equals(RelPos.ORIGIN));}
				BuildHolder temp = new BuildHolder(placeDir, faceDir, tempBuild.toArray(new RelPos[0]));
				JsonConfigHelper.newBuild(buildName, temp);
				ReBuilderClient.LOGGER.info("Saved build {} without issue!", buildName);
			} catch (Exception e) {
				if (e instanceof NullPointerException) {
					ReBuilderClient.LOGGER.warn("Could not save build! Build was likely empty!");
				} else {
					ReBuilderClient.LOGGER.warn("Could not save build! Build name was likely empty!");
				}
			}
		}
		clearTemp();
		sortBuilds();
	}

	/**
	 * Resets every recording field, including deleter and isHollow, so the next addBlock starts a
	 * new recording with a new base.
	 */
	public static void clearTemp() {
		buildName = null;
		tempBuild = null;
		reCording = false;
		placeDir = null;
		faceDir = null;
		isHollow = false;
		deleter = false;
		ReBuilderClient.LOGGER.info("Purged temp vars");
	}

	/**
	 * Returns true only for the first block of a recording. Later blocks are added only if no
	 * equal RelPos is already present.
	 */
	public static boolean addBlock(@NotNull BlockPlaceContext context)
	{
		BlockPos pos = context.getClickedPos();
		boolean display = false;

		// The first recorded block sets the base and the build's directions
		if (tempBuild == null) {
			placeDir = context.getClickedFace();

			assert context.getPlayer() != null;
			Vec3 look = context.getPlayer().getLookAngle();
			double[] lookComponents = {look.x, look.y, look.z};
			// Zeroes the look component along the clicked face's axis (X, Y, Z are ordinals 0, 1,
			// 2). Example: clicking a top face while looking down and north leaves only the
			// horizontal part, so faceDir is NORTH.
			lookComponents[placeDir.getAxis().ordinal()] = 0.0D;
			faceDir = Direction.getApproximateNearest(
					new Vec3(lookComponents[0], lookComponents[1], lookComponents[2]).normalize());

			tempBuild = new HashSet<>();
			RelPos.setBase(pos);
			display = true;
		}

		RelPos rel = new RelPos(pos);
		boolean[] containerCheck = {true};
		tempBuild.forEach(r -> {
			if (r.equals(rel)) {
				containerCheck[0] = false;
			}
		});
		if (containerCheck[0]) {tempBuild.add(rel);}
		return display;
	}

	/**
	 * The origin is never removed, so the base block stays in the build. tempBuild must be
	 * non-null, which means addBlock must have run first.
	 */
	public static void removeBlock(BlockPos pos)
	{
		RelPos r = new RelPos(pos);
		if (r.equals(RelPos.ORIGIN)) {return;}
		tempBuild.removeIf(rel -> rel.equals(r));
	}

	/**
	 * Returns the previous value. With no player, the state is left unchanged and false is
	 * returned.
	 */
	public static boolean setReCording(boolean val) {
		if (Minecraft.getInstance().player == null) {return false;}
		boolean previous = reCording;
		reCording = val;
		return previous;
	}

	public static boolean isReCording() {
		if (Minecraft.getInstance().player == null) {return false;}
		return reCording;
	}

	@Contract(value = " -> new", pure = true)
	public static @NotNull NamedBuildHolder buildDefault() {
		return new BuildHolder(
				Direction.UP, Direction.NORTH,
				new RelPos(0,0,0),
				new RelPos(0,0,1),
				new RelPos(0,0,-1),
				new RelPos(1,0,0),
				new RelPos(1,0,1),
				new RelPos(1,0,-1),
				new RelPos(-1,0,0),
				new RelPos(-1,0,1),
				new RelPos(-1,0,-1)
		).named("square");
	}

	public static Color getBorderColor() {return getInstance().borderColor;}
	static void setBorderColor(Color borderColor) {getInstance().borderColor = borderColor;}

	public static Color getTransparentBorderColor() {return getInstance().transparentBorderColor;}
	static void setTransparentBorderColor(Color transparentBorderColor) {getInstance().transparentBorderColor = transparentBorderColor;}

	public static Color getExcludedColor() {return getInstance().excludedColor;}
	static void setExcludedColor(Color excludedColor) {getInstance().excludedColor = excludedColor;}

	public static Color getTransparentExcludedColor() {return getInstance().transparentExcludedColor;}
	static void setTransparentExcludedColor(Color transparentExcludedColor)
	{getInstance().transparentExcludedColor = transparentExcludedColor;}

	public static boolean isToggleExtenderKey() {return getInstance().toggleExtenderKey;}
	static void setToggleExtenderKey(boolean toggleExtenderKey) {getInstance().toggleExtenderKey = toggleExtenderKey;}

	/**
	 * Random skips are reported only when ReBuilderClient.evarp() is true, whatever the stored
	 * setting.
	 */
	public static boolean isRandomSkips() {if (!ReBuilderClient.evarp()) {return false;} return getInstance().randomSkips;}
	static void setRandomSkips(boolean randomSkips) {getInstance().randomSkips = randomSkips;}

	/**
	 * A valid tail has no surrounding spaces, 1 to 4 characters, and only s, f, n, d and digits 1
	 * to 9. Once digits are removed, any single letter passes, but a run of one repeated letter
	 * fails. So "s2" and "sf" pass, "ff" fails, and "12" passes because nothing is left after the
	 * digits are removed.
	 */
	static boolean isValidTail(String tail) {
		if (!tail.trim().equals(tail)) {return false;}
		tail = tail.toLowerCase();
		if (tail.isEmpty() || tail.length() > REGEX.length() - 2) {return false;}
		if (!tail.toLowerCase().replaceAll(REGEX, "").replaceAll(REGEXNUM, "").isEmpty()) {return false;}
		tail = tail.toLowerCase().replaceAll(REGEXNUM, "");
		if (tail.length() <= 1) {return true;}
		if (tail.toLowerCase().replaceAll(SNAP, "").isEmpty()) {return false;}
		if (tail.toLowerCase().replaceAll(SPIN, "").isEmpty()) {return false;}
		if (tail.toLowerCase().replaceAll(NO, "").isEmpty()) {return false;}
		return !tail.toLowerCase().replaceAll(DIS, "").isEmpty();
	}

	/**
	 * True for any name containing "--". When the text after it is invalid, tail returns "", which
	 * this treats as a tail, so "box--xyz" counts and removeTail strips it.
	 */
	static boolean hasTail(String build) {
		if (build == null || !build.contains(DIV)) {return false;}
		if (tail(build).isEmpty()) {return true;}
		return isValidTail(tail(build));
	}

	static String tail(String build) {
		// The tail is trimmed and lowercased before validation, so "box-- S " yields "s".
		String tail = build.substring(build.indexOf(DIV) + 2).trim().toLowerCase();
		if (isValidTail(tail)) {return tail;}
		else {return "";}
	}

	static String removeTail(String build) {
		if (!hasTail(build)) {return build;}
		else {return build.substring(0, build.indexOf(DIV));}
	}

	/**
	 * Returns the digits left after the letters are removed, for example "tree--s3" gives 3 and
	 * "tree--12" gives 12. A tail with no digits, or an invalid tail, gives 0.
	 */
	static int parseAccess(String name)
	{
		if (!hasTail(name) || !isValidTail(tail(name))) {return 0;}

		String remainder = tail(name).toLowerCase().replaceAll(REGEX, "");
		if (remainder.isEmpty()) {return 0;}
		else {return Integer.parseInt(remainder);}
	}
}
