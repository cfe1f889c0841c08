package page.codeberg.evamods.rebuilder.util.holders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.Vec3;

import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.util.BuildInProgress;
import page.codeberg.evamods.rebuilder.util.KeybindHandler;
import page.codeberg.evamods.rebuilder.util.RelPos;
import page.codeberg.evamods.rebuilder.util.enums.GranularSortOrder;
import page.codeberg.evamods.rebuilder.util.enums.SortOrder;

/**
 * A build's offsets from its first block, with the face that block was placed on (firstDir) and the
 * way the player faced then (faceDir, perpendicular to it).
 */
public class BuildHolder {
    /** The facing and the face of the last build, kept for the next ones while their lock is on. */
    private static Direction lastFacing;
    private static Direction lastFace;

    private final Direction firstDir;
    private final Direction faceDir;
    private final List<RelPos> positions;
    private int index;

    public BuildHolder(Direction firstDir, Direction faceDir, RelPos... positions) {
        this.firstDir = firstDir;
        this.faceDir = faceDir;
        this.positions = List.of(positions);
    }

    public Direction firstDir() { return firstDir; }
    public Direction faceDir() { return faceDir; }
    public List<RelPos> positions() { return positions; }
    public int index() { return index; }
    public void index(int index) { this.index = index; }

    public NamedBuildHolder named(String name) {
        return new NamedBuildHolder(name, this);
    }

    public static void clearDirs() {
        if (!KeybindHandler.isSpinLock()) clearFacing();
        if (!KeybindHandler.isSnapLock()) clearBase();
    }

    public static void clearFacing() { lastFacing = null; }
    public static void clearBase() { lastFace = null; }

    /**
     * Hands on each offset turned for this placement: with snap the recorded face turns onto the face
     * clicked, with spin the recorded facing turns to the player's facing. The turn maps the recorded
     * face, facing and their cross product onto the new ones, so it is never a mirror image.
     */
    public void rotateEach(Consumer<RelPos> action) {
        BlockPlaceContext context = BuildInProgress.context();
        Direction face = firstDir;
        if (ReBuilderConfig.isSnap())
            face = KeybindHandler.isSnapLock() && lastFace != null ? lastFace : context.getClickedFace();
        Direction facing = turn(faceDir, firstDir, face);
        if (ReBuilderConfig.isSpin()) {
            if (KeybindHandler.isSpinLock() && lastFacing != null && lastFacing.getAxis() != face.getAxis()) facing = lastFacing;
            else {
                // As ReBuilderConfig.addBlock works out the facing: the look, flattened onto the face.
                Vec3 look = context.getPlayer().getLookAngle();
                double[] lookComponents = {look.x, look.y, look.z};
                lookComponents[face.getAxis().ordinal()] = 0.0D;
                Direction looking = Direction.getApproximateNearest(new Vec3(lookComponents[0], lookComponents[1], lookComponents[2]).normalize());
                if (looking.getAxis() != face.getAxis()) facing = looking;
            }
        }
        lastFace = face;
        lastFacing = facing;
        int[] from = step(firstDir), fromFacing = step(faceDir), fromSide = cross(from, fromFacing);
        int[] to = step(face), toFacing = step(facing);
        int[] toSide = cross(to, toFacing);
        for (RelPos pos : positions) {
            int[] p = {pos.x(), pos.y(), pos.z()};
            int a = dot(p, from), b = dot(p, fromFacing), c = dot(p, fromSide);
            action.accept(new RelPos(a * to[0] + b * toFacing[0] + c * toSide[0],
                    a * to[1] + b * toFacing[1] + c * toSide[1],
                    a * to[2] + b * toFacing[2] + c * toSide[2]));
        }
    }

    /** Where the quarter or half turn that takes the face "from" onto "to" takes the direction d. */
    private static Direction turn(Direction d, Direction from, Direction to) {
        if (from.getAxis() == to.getAxis()) return d;
        int[] axis = cross(step(from), step(to));
        int[] v = step(d);
        int along = dot(axis, v);
        int[] turned = cross(axis, v);
        return Direction.getApproximateNearest(new Vec3(turned[0] + along * axis[0], turned[1] + along * axis[1], turned[2] + along * axis[2]));
    }

    private static int[] step(Direction d) {
        return new int[]{d.getStepX(), d.getStepY(), d.getStepZ()};
    }

    private static int[] cross(int[] a, int[] b) {
        return new int[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static int dot(int[] a, int[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /**
     * The offsets in placing order: the placed build's own sort order unless Default, else the
     * global one.
     */
    public List<RelPos> handleSort(Player player) {
        GranularSortOrder own = ReBuilderConfig.handleGetBuild() instanceof NamedBuildHolder named ? named.sorted() : GranularSortOrder.Default;
        SortOrder order = own.parent() != null ? own.parent() : ReBuilderConfig.getSortOrder();
        Vec3 block = BuildInProgress.context().getClickLocation();
        Vec3 eyes = player.position();
        List<RelPos> sorted = new ArrayList<>(positions);
        switch (order) {
            case Near_block_first -> sorted.sort(Comparator.comparingDouble(pos -> distance(pos, block)));
            case Near_block_last -> sorted.sort(Comparator.comparingDouble(pos -> -distance(pos, block)));
            case Near_player_first -> sorted.sort(Comparator.comparingDouble(pos -> distance(pos, eyes)));
            case Near_player_last -> sorted.sort(Comparator.comparingDouble(pos -> -distance(pos, eyes)));
            case Random -> Collections.shuffle(sorted);
            default -> sorted.sort(linearize(own.parent() == null ? ReBuilderConfig.getLinearize()
                    : order == SortOrder.Top_down ? "y" : order == SortOrder.Bottom_up ? "-y" : ReBuilderConfig.linearize()));
        }
        return sorted;
    }

    private static double distance(RelPos pos, Vec3 to) {
        double dx = pos.pos().getX() + 0.5 - to.x, dy = pos.pos().getY() + 0.5 - to.y, dz = pos.pos().getZ() + 0.5 - to.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Axes in the order written: a plain letter goes from high to low, one after '-' from low to high. */
    private static Comparator<RelPos> linearize(String axes) {
        Comparator<RelPos> comparator = (a, b) -> 0;
        boolean lowFirst = false;
        for (char c : axes.toLowerCase().toCharArray()) {
            if (c == '-') {
                lowFirst = true;
                continue;
            }
            Comparator<RelPos> byAxis = Comparator.comparingInt(c == 'x' ? RelPos::x : c == 'y' ? RelPos::y : RelPos::z);
            comparator = comparator.thenComparing(lowFirst ? byAxis : byAxis.reversed());
            lowFirst = false;
        }
        return comparator;
    }
}
