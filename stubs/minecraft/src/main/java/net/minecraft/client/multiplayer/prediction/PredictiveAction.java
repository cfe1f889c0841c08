// Stand-in for Minecraft's PredictiveAction: an action the client predicts, giving the packet to send.
package net.minecraft.client.multiplayer.prediction;

import net.minecraft.network.protocol.Packet;

public interface PredictiveAction {
    Packet predict(int sequence);
}
