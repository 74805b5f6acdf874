/** Stand-in for Minecraft's WorldAccess (class_1936): a world that can be read, changed, ticked, and heard and seen. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_4538, class_1924, class_1945, class_10225 {
    /** The server running this world; null on the client. */
    @Nullable MinecraftServer method_8503();

    class_1266 method_8404(class_2338 pos);

    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);

    void method_8396(@Nullable class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
}
