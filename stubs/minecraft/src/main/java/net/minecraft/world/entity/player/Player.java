// Stand-in for Minecraft's Player: a position, a look, an inventory and statistics.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final Level level;
    private final Inventory inventory = new Inventory();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private float yRot;
    private float xRot;

    protected Player(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public Inventory getInventory() { return inventory; }
    public Vec3 position() { return position; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    public ItemStack getOffhandItem() { return inventory.offhand; }
    /**
     * Always false here; Minecraft answers by game mode.
     */
    public boolean isSpectator() { return false; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /** The unit vector the player looks along: yaw 0 faces south (+z), pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Whether the block lies within reach (4.5 blocks from the eyes, plus the extra). */
    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        double dx = Math.max(Math.max(pos.getX() - position.x, position.x - pos.getX() - 1), 0);
        // Eye height stays 1.62 here; Minecraft lowers it while sneaking.
        double dy = Math.max(Math.max(pos.getY() - position.y - 1.62, position.y + 1.62 - pos.getY() - 1), 0);
        double dz = Math.max(Math.max(pos.getZ() - position.z, position.z - pos.getZ() - 1), 0);
        return dx * dx + dy * dy + dz * dz < (4.5 + extra) * (4.5 + extra);
    }

    public void swing(InteractionHand hand) {
        System.out.println("[swing] " + hand.name().toLowerCase());
    }

    public void awardStat(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[overlay] " + message.getString());
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }

    public abstract boolean isShiftKeyDown();

    /** Host's part: moves and turns the player, gives items and shows the statistics. */
    public void moveTo(Vec3 position) { this.position = position; }
    public void turn(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public void setOffhand(ItemStack stack) { inventory.offhand = stack; }
    public String describeStats() {
        StringBuilder out = new StringBuilder();
        stats.forEach((stat, count) -> out.append("[stats] ").append(stat).append(" = ").append(count).append('\n'));
        return out.toString();
    }
}
