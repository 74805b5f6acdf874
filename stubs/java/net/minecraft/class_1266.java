/** Stand-in for Minecraft's LocalDifficulty (class_1266): how hard the game is at a place; passed to mob initialisation. */
package net.minecraft;

public class class_1266 {
    private final long timeOfDay;

    /**
     * Only the time of day is kept here; the game's class also works out a difficulty value.
     */
    public class_1266(long timeOfDay) { this.timeOfDay = timeOfDay; }

    public long timeOfDay() { return timeOfDay; }
}
