package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.joml.Vector4f;

/**
 * Stand-in for Minecraft's fog renderer (class_758, BackgroundRenderer): works out the frame's fog and writes it into
 * the fog uniform buffer. Plain: no sky or biome colour and no environmental (water, lava, blindness) fog.
 */
public class class_758 {
    /** Bytes of one fog block: the colour (4 floats) and six distances. */
    public static final int FOG_BLOCK_SIZE = 40;

    /** The fog uniform data as last written: colour RGBA, environmental start/end, terrain start/end, sky end, cloud end. */
    public final ByteBuffer fogBuffer = ByteBuffer.allocate(FOG_BLOCK_SIZE).order(ByteOrder.nativeOrder());

    /** Sets up the frame's fog and returns its colour. Terrain fog ends at the render distance (in blocks) and starts a tenth of it (4 to 64 blocks) nearer. */
    public Vector4f method_3211(class_4184 camera, int renderDistance, class_9779 tickCounter, float darken, class_638 world) {
        // Camera, tick counter, darken and world go unused and the colour is always opaque black;
        // Minecraft derives it from sky, biome and what the camera is in.
        float end = renderDistance * 16;
        float start = end - Math.max(4.0F, Math.min(64.0F, end / 10.0F));
        Vector4f color = new Vector4f(0.0F, 0.0F, 0.0F, 1.0F);
        method_71110(fogBuffer, 0, color, Float.MAX_VALUE, Float.MAX_VALUE, start, end, end, end);
        return color;
    }

    private void method_71110(ByteBuffer buffer, int offset, Vector4f color, float environmentalStart, float environmentalEnd,
                              float renderDistanceStart, float renderDistanceEnd, float skyEnd, float cloudEnd) {
        buffer.putFloat(offset, color.x).putFloat(offset + 4, color.y).putFloat(offset + 8, color.z).putFloat(offset + 12, color.w)
                .putFloat(offset + 16, environmentalStart).putFloat(offset + 20, environmentalEnd)
                .putFloat(offset + 24, renderDistanceStart).putFloat(offset + 28, renderDistanceEnd)
                .putFloat(offset + 32, skyEnd).putFloat(offset + 36, cloudEnd);
    }
}
