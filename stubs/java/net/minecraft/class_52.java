package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Dynamic;
import java.util.List;

/** Stand-in for Minecraft's LootTable (class_52): a loot table as read from data (its pools are kept, not rolled). */
public final class class_52 {
    public static final class_52 field_948 = new class_52(null);
    /** Reads any table, keeping its data as it is. */
    public static final Codec<class_52> CODEC = Codec.PASSTHROUGH.xmap(class_52::new, table -> table.data);

    private final Dynamic<?> data;

    private class_52(Dynamic<?> data) { this.data = data; }

    /** What the table drops for a block; the empty table drops nothing. */
    List<class_1799> generateDrops(class_2680 state, class_3218 world, class_2338 pos, class_2586 blockEntity) {
        if (this == field_948) return List.of();
        throw new UnsupportedOperationException("stand-in: loot rolls are not modelled");
    }
}
