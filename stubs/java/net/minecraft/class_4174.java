package net.minecraft;

/** Stand-in for Minecraft's FoodComponent (class_4174): hunger restored, saturation given, edible when full or not. */
public final class class_4174 {
    final int nutrition;
    final float saturation;
    final boolean canAlwaysEat;

    private class_4174(int nutrition, float saturation, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.canAlwaysEat = canAlwaysEat;
    }

    @Override public String toString() { return "Food{nutrition=" + nutrition + ", saturation=" + saturation + ", canAlwaysEat=" + canAlwaysEat + "}"; }

    /** Stand-in for FoodComponent.Builder (class_4174$class_4175). */
    public static class class_4175 {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public class_4175 method_19238(int nutrition) { this.nutrition = nutrition; return this; }
        public class_4175 method_19237(float modifier) { this.saturationModifier = modifier; return this; }
        public class_4175 method_19240() { this.canAlwaysEat = true; return this; }

        /** Saturation is nutrition times the modifier, doubled. */
        public class_4174 method_19242() { return new class_4174(nutrition, nutrition * saturationModifier * 2.0f, canAlwaysEat); }
    }
}
