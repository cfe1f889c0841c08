// Stand-in for Minecraft's Packet: what client and server send each other.
package net.minecraft.network.protocol;

public interface Packet {
}
