/** Stand-in for Minecraft's CustomPayload (class_8710): a modded packet body, identified by its type id. */
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the payload's channel id. */
    record class_9154<T extends class_8710>(class_2960 id) {}
}
