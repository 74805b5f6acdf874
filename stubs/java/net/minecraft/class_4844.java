/*
 * An int list here; vanilla's int stream becomes an NBT int array.
 */
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.UUID;

/** Stand-in for Minecraft's Uuids (class_4844): UUID codecs. */
public final class class_4844 {
    private class_4844() {}

    /** A UUID as four ints, most significant first. */
    public static final Codec<UUID> field_25122 = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 4
                    ? DataResult.success(new UUID((long) l.get(0) << 32 | l.get(1) & 0xFFFFFFFFL, (long) l.get(2) << 32 | l.get(3) & 0xFFFFFFFFL))
                    : DataResult.error(() -> "UUID needs 4 ints, got " + l),
            u -> List.of((int) (u.getMostSignificantBits() >> 32), (int) u.getMostSignificantBits(),
                    (int) (u.getLeastSignificantBits() >> 32), (int) u.getLeastSignificantBits()));
}
