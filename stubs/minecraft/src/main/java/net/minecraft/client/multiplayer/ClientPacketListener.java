// Stand-in for Minecraft's ClientPacketListener: the client's end of the play connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.GameServer;

public class ClientPacketListener {
    private ClientLevel level;
    private final GameServer server;

    public ClientPacketListener(ClientLevel level, GameServer server) {
        this.level = level;
        this.server = server;
    }

    public void send(Packet packet) {
        server.handle(packet);
    }

    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        level.setBlock(packet.getPos(), packet.getBlockState(), 19);
    }

    public void onDisconnect() {
    }

    /** Host's part: handles what the server sent since the last tick. */
    public void tick() {
        for (Packet packet : server.receive())
            if (packet instanceof ClientboundBlockUpdatePacket update) handleBlockUpdate(update);
    }
}
