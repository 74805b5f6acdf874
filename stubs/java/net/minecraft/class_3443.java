/** Stand-in for Minecraft's StructurePiece (class_3443): one part of a structure, with its type and bounding box, that places blocks chunk by chunk. */
package net.minecraft;

public abstract class class_3443 {
    protected final class_3773 type;
    protected final int chainLength;
    protected class_3341 field_15315;

    protected class_3443(class_3773 type, int chainLength, class_3341 boundingBox) {
        this.type = type;
        this.chainLength = chainLength;
        this.field_15315 = boundingBox;
    }

    /** Reads the box and chain length that {@link #toNbt} wrote. */
    protected class_3443(class_3773 type, class_2487 nbt) {
        this(type, nbt.method_68083("GD", 0), new class_3341(nbt.method_68083("BBx0", 0), nbt.method_68083("BBy0", 0),
                nbt.method_68083("BBz0", 0), nbt.method_68083("BBx1", 0), nbt.method_68083("BBy1", 0), nbt.method_68083("BBz1", 0)));
    }

    public class_3773 getType() { return type; }

    public class_3341 getBoundingBox() { return field_15315; }

    /** The piece as NBT: type id, box, chain length, then the piece's own data. */
    public final class_2487 toNbt(class_6625 context) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.STRUCTURE_PIECE.method_10221(type)));
        nbt.method_10569("BBx0", field_15315.method_35415()); nbt.method_10569("BBy0", field_15315.method_35416());
        nbt.method_10569("BBz0", field_15315.method_35417()); nbt.method_10569("BBx1", field_15315.method_35418());
        nbt.method_10569("BBy1", field_15315.method_35419()); nbt.method_10569("BBz1", field_15315.method_35420());
        nbt.method_10569("GD", chainLength);
        method_14943(context, nbt);
        return nbt;
    }

    protected abstract void method_14943(class_6625 context, class_2487 nbt);

    /** Places the part of the piece that lies in chunkBox (the chunk being generated). */
    public abstract void method_14931(class_5281 world, class_5138 structureAccessor, class_2794 generator, class_5819 random,
                                      class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot);
}
