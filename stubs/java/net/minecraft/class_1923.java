package net.minecraft;

/** Stand-in for Minecraft's ChunkPos (class_1923): the x/z of a 16x16 chunk column. */
public class class_1923 {
    public final int field_9181, field_9180; // x, z

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    /** From the packed form of {@link #method_8324()}: x in the low 32 bits, z in the high. */
    public class_1923(long packed) { this((int) packed, (int) (packed >>> 32)); }

    public long method_8324() { return field_9181 & 0xFFFFFFFFL | (field_9180 & 0xFFFFFFFFL) << 32; }

    public int method_33939(int offset) { return (field_9181 << 4) + offset; }
    public int method_33941(int offset) { return (field_9180 << 4) + offset; }
    public int method_33940() { return method_33939(8); }
    public int method_33942() { return method_33941(8); }

    @Override public boolean equals(Object o) { return this == o || o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * This hash is simpler than Minecraft's mixed hash of x and z; equality matches, so only
     * hash-table order differs.
     */
    @Override public int hashCode() { return 31 * field_9181 + field_9180; }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
