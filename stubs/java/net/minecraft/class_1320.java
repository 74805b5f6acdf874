package net.minecraft;

/** Stand-in for Minecraft's EntityAttribute (class_1320): a named attribute with a default value and a valid range. */
public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;

    /**
     * Nothing checks here that min is not above max or that the fallback lies in between;
     * Minecraft's clamped attribute throws IllegalArgumentException in those cases.
     */
    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey; this.fallback = fallback; this.min = min; this.max = max;
    }

    public String getTranslationKey() { return translationKey; }
    public double getDefaultValue() { return fallback; }
    public double clamp(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
