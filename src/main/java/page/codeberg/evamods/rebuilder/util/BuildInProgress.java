/*
 * Holds the static state of the single build being replayed: a queue of pending RelPos, the list
 * already taken from it, the shared BlockPlaceContext and two flags. The mixin stores the context
 * first, then queues each position and sets rePlacing. placeHandler is then called every tick. It
 * adds the configured ratio to a fractional budget and spends one unit per block placed through
 * realPlace. Positions it cannot place yet are pushed back with undoNext. The build is cancelled
 * when the queue runs out or the failsafe tick count is exceeded.
 */
package page.codeberg.evamods.rebuilder.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

import page.codeberg.evamods.evarp.util.ItemSelector;
import page.codeberg.evamods.evarp.util.KeybindHelper;
import page.codeberg.evamods.rebuilder.ReBuilderClient;
import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.mixin.client.access.BlockHitResultAccess;
import page.codeberg.evamods.rebuilder.mixin.client.access.MultiPlayerGameModeInvoker;
import page.codeberg.evamods.rebuilder.util.holders.BuildHolder;

public class BuildInProgress {

    /**
     * next moves the head of this queue to the tail of placedList, and undoNext moves it back, so
     * a position is never lost between the two lists.
     */
    private static final List<RelPos> posList = new ArrayList<>();
    /**
     * Set by pass(cont) and nulled by clear; the hand, level, face and inside flag of every
     * placement come from it.
     */
    private static BlockPlaceContext context;
    private static final List<RelPos> placedList = new ArrayList<>();
    private static boolean rePlacing = false;
    /**
     * In server mode placing halts while this is false; placeHandler clears it after each non-miss
     * placement.
     */
    private static boolean readyForBlock = false;

    public static boolean rePlacing() { return rePlacing; }
    public static void rePlacing(boolean re) { rePlacing = re; }

    /**
     * Callers store the context first; the assert dereferences it.
     */
    public static void pass(@NotNull RelPos pos) {
        assert context.getPlayer() != null;
        posList.add(pos);
    }

    public static void pass(BlockPlaceContext cont) {
        context = cont;
    }

    /**
     * Leaves rePlacing untouched, so code ending a build also resets that flag, as cancel and the
     * cycle key do.
     */
    public static void clear() {
        posList.clear();
        context = null;
        placedList.clear();
        BuildHolder.clearDirs();
    }

    public static boolean isClear() { return posList.size() + placedList.size() == 0; }

    public static BlockPlaceContext context() { return context; }

    /**
     * Precondition: the queue is non-empty, since removeFirst throws otherwise; placeHandler
     * checks isEmpty first.
     */
    private static RelPos next() {
        placedList.add(posList.removeFirst());
        return placedList.getLast();
    }

    private static void undoNext() {
        posList.addFirst(placedList.removeLast());
    }

    public static RelPos last() {
        if (placedList.isEmpty()) return RelPos.ORIGIN;
        return placedList.getLast();
    }

    /**
     * Returns a copy, so callers cannot change the queue.
     */
    public static @NotNull List<RelPos> remaining() { return new ArrayList<>(posList); }

    public static boolean isEmpty() { return posList.isEmpty(); }

    /**
     * Fractional placement budget: each running tick adds getRatio() and each attempt spends 1.
     * Idle resets it to 1. With ratio 0.5, the first tick holds 1.5 and places a block, leaving
     * 0.5. The next tick holds 1.0 and places again, and after that one block is placed every
     * second tick.
     */
    private static double delayer;
    /**
     * Increases on each loop pass and resets just before a placement or while ItemSelector is
     * waiting, so it grows on ticks that end early without placing.
     */
    private static int waiter = 0;

    public static void placeHandler(Player player) {
        if (rePlacing()) {
            // A failsafe of -1 disables this check.
            if (ReBuilderConfig.getFailsafeTicks() != -1 && waiter > ReBuilderConfig.getFailsafeTicks()) {
                cancel();
                return;
            }
            delayer += ReBuilderConfig.getRatio();
            while (delayer >= 1) {
                waiter++;
                // Zeroing the budget while waiting keeps a burst of placements from building up.
                if (ReBuilderConfig.isServer() && !isReadyForBlock()) { delayer = 0; return; }
                // Stops this tick without a block item in hand, unless evarp is loaded and its
                // keybind is active so that ItemSelector can supply one.
                if (!(player.getItemInHand(context().getHand()).getItem() instanceof BlockItem) &&
                        (!ReBuilderClient.evarp() || !KeybindHelper.isActive() )) {
                    delayer = 0;
                    return;
                }
                RelPos pos;
                // Positions whose block cannot be replaced are skipped but still move to
                // placedList; an empty queue ends the build.
                do {
                    if (isEmpty()) { cancel(); return; }
                    pos = next();
                } while (!context.getLevel().getBlockState(pos.pos()).canBeReplaced(context));
                // Out of reach even with 1.0 extra range: the position goes back and is retried on
                // a later tick.
                if (!player.isWithinBlockInteractionRange(pos.pos(), 1.0)) { undoNext(); delayer = 0; return; }
                if (player.getItemInHand(context().getHand()).getItem() instanceof BlockItem blit) {
                    waiter = 0;
                    BlockHitResult result = place(pos, player, blit);
                    // place returns a miss when it made no attempt; only a real attempt clears
                    // readiness and awards the ITEM_USED stat.
                    if (!((BlockHitResultAccess) result).isMiss()) {
                        setReadyForBlock(false);
                        player.awardStat(Stats.ITEM_USED.get(player.getItemInHand(context().getHand()).getItem()));
                    }

                    delayer -= 1;
                } else { //player lacks item
                    undoNext();
                    setReadyForBlock(true);
                    if (ReBuilderClient.evarp() && KeybindHelper.isActive()) { //Patience
                        waiter = 0;
                        ItemSelector.selectBlock(player, context.getHand());
                        return;
                    } else {
                        delayer = 0;
                        return;
                    }
                }
            }
        } else {
            // Idle state: a new build starts with a full unit of budget and a zeroed wait counter.
            if (delayer != 1) delayer = 1;
            if (waiter != 0) waiter = 0;
        }
    }

    private static void cancel() {
        if (!isClear() ) clear();
        rePlacing(false);
        waiter = 0;
    }

    /**
     * With evarp active, hasItem is forced true and ItemSelector chooses the stack, either through
     * selectSlot when random skips are on, or through selectBlock followed by a slot sync. A miss
     * result at the position comes back when there is no item or the target is no longer
     * replaceable.
     */
    public static @NotNull BlockHitResult place(RelPos pos, Player player, BlockItem blit) {
        assert Minecraft.getInstance().gameMode != null;
        boolean hasItem = !player.getItemInHand(context.getHand()).isEmpty();
        if (ReBuilderClient.evarp() && KeybindHelper.isActive()) {
            hasItem = true;
            if (ReBuilderConfig.isRandomSkips())
                ItemSelector.selectSlot(player, Minecraft.getInstance().gameMode, context.getHand());
            else {
                ItemSelector.selectBlock(player, context.getHand());
                ((MultiPlayerGameModeInvoker) Minecraft.getInstance().gameMode).invokeEnsureHasSentCarriedItem();
            }
        }
        if (hasItem && context.getLevel().getBlockState(pos.pos()).canBeReplaced(context))
            return realPlace(pos, player, blit);
        return BlockHitResult.miss(pos.vec(), context.getClickedFace(), pos.pos());
    }

    /**
     * Places the block client-side with the current hand stack, then sends the matching use packet
     * inside a prediction so the server repeats it; the result is built as a hit, not a miss.
     */
    private static @NotNull BlockHitResult realPlace(@NotNull RelPos pos, Player player, @NotNull BlockItem blit) {
        BlockHitResult res = new BlockHitResult(pos.vec(), context.getClickedFace(), pos.pos(), context.isInside());
        blit.place(new BlockPlaceContext(player, context.getHand(), player.getItemInHand(context.getHand()), res));
        assert Minecraft.getInstance().gameMode != null;
        ((MultiPlayerGameModeInvoker) Minecraft.getInstance().gameMode).invokeStartPrediction(Minecraft.getInstance().level,
                (i) -> new ServerboundUseItemOnPacket(context().getHand(),res, i));
        return res;
    }

    public static boolean isReadyForBlock() {
        return readyForBlock;
    }

    public static void setReadyForBlock(boolean readyForBlock) {
        BuildInProgress.readyForBlock = readyForBlock;
    }
}
