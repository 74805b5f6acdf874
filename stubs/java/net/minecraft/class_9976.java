package net.minecraft;

/**
 * Stand-in for Minecraft's WeatherRendering (class_9976): rain and snow drawing and the rain splash ticking. Draws
 * nothing; it counts the passes that ran, so what cancels them can be seen.
 */
public class class_9976 {
    private int precipitationPasses;
    private int rainTicks;

    /** Draws the precipitation around the camera for one frame. */
    public void method_62320(class_638 world, class_243 cameraPos, int ticks, float tickDelta) { precipitationPasses++; }

    /** Adds rain splash particles and rain sounds around the camera, once per client tick. */
    public void method_62319(class_638 world, class_4184 camera, int ticks) { rainTicks++; }

    public int getPrecipitationPasses() { return precipitationPasses; }
    public int getRainTicks() { return rainTicks; }
}
