/** Stand-in for Fabric API's ServerChunkEvents: fired when a server world generates a new chunk. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

public final class ServerChunkEvents {
    private ServerChunkEvents() {}

    public static final Event<Generate> CHUNK_GENERATE = Event.create(Generate.class, ls -> (world, chunk) -> { for (Generate l : ls) l.onChunkGenerate(world, chunk); });

    @FunctionalInterface
    public interface Generate { void onChunkGenerate(class_3218 world, class_2818 chunk); }
}
