// Stand-in for Fabric API's ClientConfigurationConnectionEvents: the connection's configuration
// completing (the player joins).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;

public class ClientConfigurationConnectionEvents {
    public static final Event<Complete> COMPLETE = new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onConfigurationComplete(handler, client)));

    public interface Complete {
        void onConfigurationComplete(ClientConfigurationPacketListenerImpl handler, Minecraft client);
    }
}
