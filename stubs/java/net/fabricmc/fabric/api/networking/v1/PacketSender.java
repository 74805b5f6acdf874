/** Stand-in for Fabric API's PacketSender: sends packets to the other side of a connection; handed to JOIN listeners. */
package net.fabricmc.fabric.api.networking.v1;

/**
 * Declares no methods, unlike Fabric's PacketSender, which has methods for sending packets.
 */
public interface PacketSender {}
