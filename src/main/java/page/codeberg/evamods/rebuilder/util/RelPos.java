package page.codeberg.evamods.rebuilder.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * A block's offset from the base: the first recorded block while recording, the clicked spot while
 * placing.
 */
public class RelPos {
    public static final RelPos ORIGIN = new RelPos(0, 0, 0);
    private static BlockPos base;
    private static Vec3 baseVec;

    private final int x;
    private final int y;
    private final int z;

    public RelPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public RelPos(BlockPos pos) {
        this(pos.getX() - base.getX(), pos.getY() - base.getY(), pos.getZ() - base.getZ());
    }

    public static void setBase(BlockPos pos) {
        base = pos;
    }

    /** The click location is kept so each placed block is hit at the same spot of its own face. */
    public static void setBase(Vec3 clickLocation, BlockPos pos) {
        baseVec = clickLocation;
        base = pos;
    }

    public int x() { return x; }
    public int y() { return y; }
    public int z() { return z; }

    public BlockPos pos() {
        return base.offset(x, y, z);
    }

    public Vec3 vec() {
        return baseVec.add(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelPos r && r.x == x && r.y == y && r.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
