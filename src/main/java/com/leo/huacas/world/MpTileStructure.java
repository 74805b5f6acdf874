package com.leo.huacas.world;

import com.leo.huacas.world.dungeons.MachuPicchuTerrain;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_1923;
import net.minecraft.class_3195;
import net.minecraft.class_3341;
import net.minecraft.class_7151;

/**
 * Structure wrapper around the shared MP site. The chunk being generated sits at a
 * configured chunk offset ({@code offset_x/z}) from the anchor's chunk; the piece covers
 * this tile's slice of the site around the anchor's origin.
 */
public class MpTileStructure extends class_3195 {
    /**
     * Unlike SeedRingPlacement, offset_x and offset_z have no default and must be given.
     */
    public static final MapCodec<MpTileStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            MpTileStructure.method_42697(i),
            Codec.INT.fieldOf("offset_x").forGetter(s -> s.dx),
            Codec.INT.fieldOf("offset_z").forGetter(s -> s.dz)
    ).apply(i, MpTileStructure::new));

    private final int dx, dz;

    public MpTileStructure(class_3195.class_7302 settings, int dx, int dz) {
        super(settings);
        this.dx = dx;
        this.dz = dz;
    }

    @Override
    protected Optional<class_3195.class_7150> method_38676(class_3195.class_7149 ctx) {
        if (!MachuPicchuTerrain.SCALED) return Optional.empty();
        class_1923 chunk = ctx.comp_568();
        // Undoes the tile offset. For example, chunk (10, 4) with offset (2, -1) gives anchor
        // chunk (8, 5).
        class_1923 anchorChunk = new class_1923(chunk.field_9181 - dx, chunk.field_9180 - dz);
        // Empty when the anchor chunk yields no origin, so this tile generates nothing.
        return HuacaStructure.origin(ctx, Dungeon.MACHU_PICCHU, anchorChunk).map(anchor -> {
            // Vertical extent around the anchor, clamped to the world height.
            int lo = Math.max(ctx.comp_569().method_31607(), anchor.method_10264() - MachuPicchuTerrain.BELOW);
            int hi = Math.min(ctx.comp_569().method_31600(), anchor.method_10264() + MachuPicchuTerrain.ABOVE);
            // Chunk start minus 128 to chunk start plus 15 plus 112, that is 256 blocks centred on
            // the chunk. For chunk x 0 this is -128..127.
            class_3341 tile = new class_3341(
                    chunk.method_33939(0) - 128, lo, chunk.method_33941(0) - 128,
                    chunk.method_33939(15) + 112, hi, chunk.method_33941(15) + 112);
            return new class_3195.class_7150(anchor, b -> b.method_35462(new MpTilePiece(anchor, tile)));
        });
    }

    @Override
    public Optional<class_3195.class_7150> method_47932(class_3195.class_7149 ctx) {
        return method_38676(ctx);
    }

    @Override
    public class_7151<?> method_41618() {
        return ModWorldgen.MP_TILE.get();
    }
}
