/*
 * Declares the mod's deferred registers for structure types, structure pieces and structure
 * placements, all under the "huacas" namespace, together with the holder for each entry. The
 * structure, piece and placement classes read these holders back through get(). For example,
 * MpTilePiece passes MP_TILE_PIECE.get() to its super constructor, and MpTileStructure returns
 * MP_TILE.get() as its type.
 */
package com.leo.huacas.world;

import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredHolder;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredRegister;

import net.minecraft.class_3773;
import net.minecraft.class_6875;
import net.minecraft.class_7151;
import net.minecraft.class_7924;

public final class ModWorldgen {
    /**
     * Holds only static registry fields, so no instance is ever needed.
     */
    private ModWorldgen() {
    }

    public static final DeferredRegister<class_7151<?>> STRUCTURE_TYPES =
            DeferredRegister.create(class_7924.field_41231, "huacas");
    public static final DeferredRegister<class_3773> PIECES =
            DeferredRegister.create(class_7924.field_41227, "huacas");

    /**
     * The inner lambda returns the codec, so the registered structure type is simply a supplier of
     * HuacaStructure.CODEC.
     */
    public static final DeferredHolder<class_7151<?>, class_7151<HuacaStructure>> HUACA =
            STRUCTURE_TYPES.register("huaca", () -> (() -> HuacaStructure.CODEC));
    /**
     * The cast to the functional interface tells the compiler which HuacaPiece constructor the
     * method reference stands for.
     */
    public static final DeferredHolder<class_3773, class_3773> HUACA_PIECE =
            PIECES.register("huaca_piece", () -> (class_3773.class_6615) HuacaPiece::new);

    /** Single-tile view onto the one shared Machu Picchu site. */
    public static final DeferredHolder<class_7151<?>, class_7151<MpTileStructure>> MP_TILE =
            STRUCTURE_TYPES.register("mp_tile", () -> (() -> MpTileStructure.CODEC));
    /**
     * As with HUACA_PIECE, the cast picks which MpTilePiece constructor is meant.
     */
    public static final DeferredHolder<class_3773, class_3773> MP_TILE_PIECE =
            PIECES.register("mp_tile_piece", () -> (class_3773.class_6615) MpTilePiece::new);

    public static final DeferredRegister<class_6875<?>> PLACEMENTS =
            DeferredRegister.create(class_7924.field_41228, "huacas");

    /** Random-spread placement with its chunks shifted by (dx, dz) chunks. */
    public static final DeferredHolder<class_6875<?>, class_6875<OffsetSpreadPlacement>> OFFSET_SPREAD =
            PLACEMENTS.register("offset_spread", () -> () -> OffsetSpreadPlacement.CODEC);

    /** Places only at a fixed ring of seed-derived candidate chunks. */
    public static final DeferredHolder<class_6875<?>, class_6875<SeedRingPlacement>> SEED_RING =
            PLACEMENTS.register("seed_ring", () -> () -> SeedRingPlacement.CODEC);
}
