package net.minecraft;

import java.util.stream.IntStream;

/** Stand-in for Minecraft's IntProperty (class_2758): an integer property over min..max. */
public final class class_2758 extends class_2769<Integer> {
    private class_2758(String name, int min, int max) {
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static class_2758 method_11867(String name, int min, int max) {
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        return new class_2758(name, min, max);
    }
}
