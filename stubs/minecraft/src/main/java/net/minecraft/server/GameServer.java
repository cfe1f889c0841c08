// Stand-in for a game's server: answers each placement packet with the block updates the client then
// handles on its next tick. It serves the same world the client shows.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.level.Level;

public class GameServer {
    private final Level level;
    private final List<Packet> sent = new ArrayList<>();

    public GameServer(Level level) {
        this.level = level;
    }

    /** A use on a block may change the clicked block and its neighbour on the clicked face. */
    public void handle(Packet packet) {
        if (packet instanceof ServerboundUseItemOnPacket use) {
            BlockPos clicked = use.hitResult().getBlockPos();
            for (BlockPos pos : List.of(clicked, clicked.relative(use.hitResult().getDirection())))
                sent.add(new ClientboundBlockUpdatePacket(pos, level.getBlockState(pos)));
        }
    }

    /** What the server has sent since the last call. */
    public List<Packet> receive() {
        List<Packet> packets = new ArrayList<>(sent);
        sent.clear();
        return packets;
    }
}
