package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with its duration, amplifier and display flags. */
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration, amplifier;
    private boolean ambient, showParticles, showIcon;

    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true, true); }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.showParticles = showParticles; this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean shouldShowParticles() { return showParticles; }
    public boolean shouldShowIcon() { return showIcon; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return duration > 0 && --duration > 0; }

    /** Takes over a stronger amplifier, or a longer duration at the same amplifier; true if anything changed. */
    public boolean upgrade(class_1293 that) {
        boolean changed = false;
        // A stronger amplifier simply overwrites the duration here, whereas the game keeps the
        // weaker but longer effect hidden and resumes it when the stronger one ends.
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier; duration = that.duration; changed = true;
        } else if (that.amplifier == amplifier && that.duration > duration) {
            duration = that.duration; changed = true;
        }
        if (that.ambient != ambient && (changed || !that.ambient)) { ambient = that.ambient; changed = true; }
        if (that.showParticles != showParticles) { showParticles = that.showParticles; changed = true; }
        if (that.showIcon != showIcon) { showIcon = that.showIcon; changed = true; }
        return changed;
    }

    @Override public String toString() {
        // This prints the registry id, or "effect", where the game prints the effect's translation
        // key.
        return type.method_40230().map(k -> k.method_29177().toString()).orElse("effect") + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
