// Stand-in for Minecraft's ClientConfigurationPacketListenerImpl: the connection's configuration
// phase, which finishes when the player joins.
package net.minecraft.client.multiplayer;

public class ClientConfigurationPacketListenerImpl {
    public void handleConfigurationFinished() {
    }
}
