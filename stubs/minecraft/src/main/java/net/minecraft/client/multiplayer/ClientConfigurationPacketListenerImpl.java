// Stand-in for Minecraft's ClientConfigurationPacketListenerImpl: the connection's configuration
// phase, which finishes when the player joins and ends on a disconnect.
package net.minecraft.client.multiplayer;

public class ClientConfigurationPacketListenerImpl {
    public void handleConfigurationFinished() {
    }

    public void onDisconnect() {
    }
}
