package net.minecraft;

import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's Direction (class_2350): the six block faces. */
public enum class_2350 implements class_3542 {
    DOWN("down", 0, -1, 0, -1),
    field_11036("up", 0, 1, 0, -1),
    field_11043("north", 0, 0, -1, 2),
    field_11035("south", 0, 0, 1, 0),
    field_11039("west", -1, 0, 0, 1),
    field_11034("east", 1, 0, 0, 3);

    /**
     * method_10139 indexes this with floorMod, so -1 gives east, whereas Minecraft takes the
     * absolute remainder, so -1 gives west.
     */
    private static final class_2350[] BY_HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};

    private final String name;
    private final int dx, dy, dz, horizontal;

    class_2350(String name, int dx, int dy, int dz, int horizontal) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    /** By horizontal index: 0 south, 1 west, 2 north, 3 east (wrapping). */
    public static class_2350 method_10139(int index) { return BY_HORIZONTAL[Math.floorMod(index, 4)]; }

    /** Horizontal index (-1 for up and down). */
    public int method_10161() { return horizontal; }
    /** Yaw in degrees facing this way. */
    public float method_10144() { return (horizontal & 3) * 90; }
    public int method_10148() { return dx; }
    public int getOffsetY() { return dy; }
    public int method_10165() { return dz; }

    public class_2350 method_10153() {
        return switch (this) {
            case DOWN -> field_11036;
            case field_11036 -> DOWN;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public class_2351 method_10166() { return dx != 0 ? class_2351.X : dy != 0 ? class_2351.field_11052 : class_2351.field_11051; }

    @Override public String method_15434() { return name; }
    @Override public String toString() { return name; }

    /** Stand-in for Direction.Axis. */
    public enum class_2351 implements class_3542 {
        X("x"), field_11052("y"), field_11051("z");

        private final String name;

        class_2351(String name) { this.name = name; }

        @Override public String method_15434() { return name; }
        @Override public String toString() { return name; }
    }

    /** Stand-in for Direction.Type: the horizontal directions. */
    public enum class_2353 implements Iterable<class_2350> {
        /**
         * Unlike Minecraft's Direction.Type, there is no vertical constant, only this horizontal
         * set.
         */
        field_11062(List.of(field_11043, field_11034, field_11035, field_11039));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) { this.directions = directions; }

        @Override public Iterator<class_2350> iterator() { return directions.iterator(); }
    }
}
