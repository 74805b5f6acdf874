package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's BossBar (class_1259): a named bar with a fill percent, colour and style. */
public abstract class class_1259 {
    private final UUID uuid;
    protected class_2561 name;
    protected float percent = 1.0f;
    protected class_1260 color;
    protected class_1261 style;

    public class_1259(UUID uuid, class_2561 name, class_1260 color, class_1261 style) {
        this.uuid = uuid; this.name = name; this.color = color; this.style = style;
    }

    public void method_5408(float percent) { this.percent = percent; }
    public void method_5413(class_2561 name) { this.name = name; }
    /** What the bar shows: its fill (0 to 1) and name. */
    public float getPercent() { return percent; }
    public class_2561 getName() { return name; }

    /** Stand-in for BossBar.Color. */
    public enum class_1260 { field_5780, field_5782, field_5784, field_5785, field_5786 }

    /** Stand-in for BossBar.Style. */
    public enum class_1261 { field_5791 }
}
