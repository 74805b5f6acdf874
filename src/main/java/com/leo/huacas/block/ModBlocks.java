/*
 * Declares every block of the mod in one DeferredRegister under the "huacas" namespace. Every
 * block except ONIONS goes through reg, which also registers an item with the same id that wraps
 * the block. Two helpers, stone and adobe, build the shared property chains, so blocks within a
 * group differ mostly in the color constant and the first strength value. A few entries build
 * their chain inline instead. Stairs read their base block inside their supplier, so the base
 * entry above must be resolvable by the time they are built. Decorative entries pass rows of six
 * numbers that become box outlines.
 */
package com.leo.huacas.block;

import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredBlock;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredRegister;
import com.leo.huacas.item.ModItems;

import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2766;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;

/**
 * All Huaca blocks. Blocks registered through reg also get a BlockItem of the same id.
 */
public final class ModBlocks {
    /**
     * Shared register for every block id below. ModItems.ITEMS receives the matching item entries
     * that reg creates.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("huacas");

    /**
     * Only the color constant and the first value of method_9629 vary per block; the second is
     * fixed at 6.0, so stone(color, 2.0f) passes (2.0, 6.0).
     */
    static class_4970.class_2251 stone(class_3620 color, float hardness) {
        return class_4970.class_2251.method_9637().method_31710(color)
                .method_51368(class_2766.field_12653).method_29292()
                .method_9629(hardness, 6.0f);
    }

    /**
     * Same chain as stone, but method_9629 is fixed at (1.2, 3.0) and method_9626 adds
     * class_2498.field_37641. Only the color varies, so ADOBE and ADOBE_BRICKS get identical
     * properties.
     */
    static class_4970.class_2251 adobe(class_3620 color) {
        return class_4970.class_2251.method_9637().method_31710(color)
                .method_51368(class_2766.field_12653).method_29292()
                .method_9629(1.2f, 3.0f).method_9626(class_2498.field_37641);
    }

    // ===== Adobe / painted adobe (Moche, Chimú, Chan Chan) =====
    public static final DeferredBlock<class_2248> ADOBE = reg("adobe", () -> new class_2248(adobe(class_3620.field_16000)));
    public static final DeferredBlock<class_2248> ADOBE_BRICKS = reg("adobe_bricks", () -> new class_2248(adobe(class_3620.field_16000)));
    /**
     * ADOBE_BRICKS.get().method_9564() is evaluated only when this supplier runs, so the bricks
     * entry registered on the line above must already resolve through get() by then.
     */
    public static final DeferredBlock<class_2248> ADOBE_BRICK_STAIRS = reg("adobe_brick_stairs", () -> new class_2510(ADOBE_BRICKS.get().method_9564(), adobe(class_3620.field_16000)));
    /**
     * The slab builds a fresh adobe() chain with the same color rather than copying properties
     * from ADOBE_BRICKS.
     */
    public static final DeferredBlock<class_2248> ADOBE_BRICK_SLAB = reg("adobe_brick_slab", () -> new class_2482(adobe(class_3620.field_16000)));
    /**
     * The three painted variants differ only in the color constant passed to adobe().
     */
    public static final DeferredBlock<class_2248> PAINTED_ADOBE_RED = reg("painted_adobe_red", () -> new class_2248(adobe(class_3620.field_16020)));
    public static final DeferredBlock<class_2248> PAINTED_ADOBE_YELLOW = reg("painted_adobe_yellow", () -> new class_2248(adobe(class_3620.field_16010)));
    public static final DeferredBlock<class_2248> PAINTED_ADOBE_WHITE = reg("painted_adobe_white", () -> new class_2248(adobe(class_3620.field_16022)));
    /**
     * Shares PAINTED_ADOBE_RED's color constant and chain, so the two differ only by id.
     */
    public static final DeferredBlock<class_2248> MOCHE_MURAL = reg("moche_mural", () -> new class_2248(adobe(class_3620.field_16020)));
    /**
     * These two friezes and the lattice use exactly ADOBE's properties and are told apart only by
     * registry id.
     */
    public static final DeferredBlock<class_2248> CHIMU_FISH_FRIEZE = reg("chimu_fish_frieze", () -> new class_2248(adobe(class_3620.field_16000)));
    public static final DeferredBlock<class_2248> CHIMU_BIRD_FRIEZE = reg("chimu_bird_frieze", () -> new class_2248(adobe(class_3620.field_16000)));
    public static final DeferredBlock<class_2248> CHAN_CHAN_LATTICE = reg("chan_chan_lattice", () -> new class_2248(adobe(class_3620.field_16000)));

    // ===== Stone friezes and walls =====
    public static final DeferredBlock<class_2248> NAYLAMP_FRIEZE = reg("naylamp_frieze", () -> new class_2248(adobe(class_3620.field_16000)));
    /**
     * From here stone() supplies the chain. The first values run from 1.5 here up to 2.5 for
     * INCA_STONE, each paired with 6.0.
     */
    public static final DeferredBlock<class_2248> NAZCA_GLYPH_STONE = reg("nazca_glyph_stone", () -> new class_2248(stone(class_3620.field_15986, 1.5f)));
    public static final DeferredBlock<class_2248> CARAL_STONE = reg("caral_stone", () -> new class_2248(stone(class_3620.field_16003, 1.5f)));
    /**
     * CHAVIN_STONE and CHAVIN_FRIEZE are built identically, as are the two Chachapoya entries
     * below.
     */
    public static final DeferredBlock<class_2248> CHAVIN_STONE = reg("chavin_stone", () -> new class_2248(stone(class_3620.field_16023, 2.0f)));
    public static final DeferredBlock<class_2248> CHAVIN_FRIEZE = reg("chavin_frieze", () -> new class_2248(stone(class_3620.field_16023, 2.0f)));
    public static final DeferredBlock<class_2248> CHACHAPOYA_STONE = reg("chachapoya_stone", () -> new class_2248(stone(class_3620.field_15988, 1.8f)));
    public static final DeferredBlock<class_2248> CHACHAPOYA_FRIEZE = reg("chachapoya_frieze", () -> new class_2248(stone(class_3620.field_15988, 1.8f)));
    public static final DeferredBlock<class_2248> CHULLPA_STONE = reg("chullpa_stone", () -> new class_2248(stone(class_3620.field_15981, 2.0f)));
    public static final DeferredBlock<class_2248> INCA_STONE = reg("inca_stone", () -> new class_2248(stone(class_3620.field_16023, 2.5f)));
    public static final DeferredBlock<class_2248> INCA_ASHLAR = reg("inca_ashlar", () -> new class_2248(stone(class_3620.field_16023, 2.0f)));
    /**
     * Same pattern as ADOBE_BRICK_STAIRS: the base state comes from INCA_ASHLAR inside the
     * supplier.
     */
    public static final DeferredBlock<class_2248> INCA_ASHLAR_STAIRS = reg("inca_ashlar_stairs", () -> new class_2510(INCA_ASHLAR.get().method_9564(), stone(class_3620.field_16023, 2.0f)));
    public static final DeferredBlock<class_2248> INCA_ASHLAR_SLAB = reg("inca_ashlar_slab", () -> new class_2482(stone(class_3620.field_16023, 2.0f)));
    /**
     * Skips stone(). There is no method_29292 call, and method_9632(0.4f) takes the place of the
     * method_9629 pair.
     */
    public static final DeferredBlock<class_2248> LOOSE_INCA_STONE = reg("loose_inca_stone", () -> new class_2248(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16023).method_9632(0.4f).method_9626(class_2498.field_11529)));
    public static final DeferredBlock<class_2248> CHAKANA_STONE = reg("chakana_stone", () -> new class_2248(stone(class_3620.field_16023, 2.0f)));
    /**
     * Its own chain with method_9629(3.0, 6.0). The function given to method_9631 ignores the
     * state and returns 12 for every state.
     */
    public static final DeferredBlock<class_2248> INTI_DISC = reg("inti_disc", () -> new class_2248(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15994).method_9629(3.0f, 6.0f).method_29292()
            .method_9626(class_2498.field_11533).method_9631(s -> 12)));

    // ===== Decorative nodes =====
    public static final DeferredBlock<class_2248> CABEZA_CLAVA = reg("cabeza_clava",
            () -> new FacingDecoBlock(stone(class_3620.field_16023, 2.0f).method_22488(), new double[][]{
                    {3, 2, 4, 13, 14, 16}, {6, 4, 2, 10, 9, 4}}));
    /**
     * Unlike CABEZA_CLAVA, its stone() properties get no method_22488 call.
     */
    public static final DeferredBlock<class_2248> INCA_NICHE =
            reg("inca_niche", () -> new FacingDecoBlock(stone(class_3620.field_16023, 2.0f), null));
    /**
     * stone() with color field_16003 and first value 3.0, plus method_22488.
     */
    public static final DeferredBlock<class_2248> LANZON_STELE = reg("lanzon_stele",
            () -> new LanzonBlock(stone(class_3620.field_16003, 3.0f).method_22488()));
    /**
     * Each row is one box, with its six numbers passed in order to method_9541, and
     * ShapedDecoBlock unions them into one outline. The rows stack in the second coordinate, 0 to
     * 2, then 2 to 9, then 9 to 13, with the middle box the widest (3 to 13).
     */
    public static final DeferredBlock<class_2248> NAZCA_CERAMIC = reg("nazca_ceramic",
            () -> new ShapedDecoBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15981)
                    .method_9632(0.5f).method_9626(class_2498.field_42771).method_22488(), new double[][]{
                    {4, 0, 4, 12, 2, 12}, {3, 2, 3, 13, 9, 13}, {5, 9, 5, 11, 13, 11}}));
    /**
     * Two boxes: a body from 0 to 13 and a narrower top (5 to 11) from 13 up to 16.
     */
    public static final DeferredBlock<class_2248> FARDO_FUNERARIO = reg("fardo_funerario",
            () -> new ShapedDecoBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15979)
                    .method_9632(0.8f).method_9626(class_2498.field_11543).method_22488(), new double[][]{
                    {2, 0, 2, 14, 13, 14}, {5, 13, 5, 11, 16, 11}}));
    /**
     * A single box spanning 0 to 16 in the second coordinate and 4 to 12 in the other two.
     */
    public static final DeferredBlock<class_2248> PACHACAMAC_IDOL = reg("pachacamac_idol",
            () -> new ShapedDecoBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996)
                    .method_9632(2.0f).method_9626(class_2498.field_11547).method_22488(), new double[][]{
                    {4, 0, 4, 12, 16, 12}}));
    /**
     * stone() already calls method_9629 with (3.0, 6.0), and this chain calls it again with (-1.0,
     * 3600000.0) and adds method_50012. The method_9631 function counts the set bits of the RELICS
     * value and doubles the count. For example, 5 (binary 101) has two bits set and yields 4, and
     * 0 yields 0.
     */
    public static final DeferredBlock<class_2248> INTIHUATANA_STONE = reg("intihuatana_stone",
            () -> new IntihuatanaBlock(stone(class_3620.field_16023, 3.0f)
                    .method_9629(-1.0f, 3600000.0f).method_50012(class_3619.field_15972).method_22488()
                    .method_9631(s -> Integer.bitCount(s.method_11654(IntihuatanaBlock.RELICS)) * 2)));
    /**
     * Inline chain with method_9629(1.0, 1.0), sound constant class_2498.field_11544 and
     * method_42327, not built through stone().
     */
    public static final DeferredBlock<class_2248> CRUMBLING_STONE_BRICKS = reg("crumbling_stone_bricks",
            () -> new CrumblingBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16023).method_9629(1.0f, 1.0f).method_9626(class_2498.field_11544).method_42327()));

    /**
     * Registered directly on BLOCKS, bypassing reg, so no item with id "onions" is created here.
     * Its properties are copied from class_2246.field_10609 through method_9630.
     */
    public static final DeferredBlock<class_2248> ONIONS = BLOCKS.register("onions",
            () -> new OnionBlock(class_4970.class_2251.method_9630(class_2246.field_10609)));

    /**
     * Registers the block first, then an item under the same name. The item supplier calls
     * block.get() only when it runs, so the block entry has to be registered before the item is
     * built.
     */
    private static <T extends class_2248> DeferredBlock<T> reg(String name, Supplier<T> sup) {
        DeferredBlock<T> block = BLOCKS.register(name, sup);
        ModItems.ITEMS.register(name, () -> new class_1747(block.get(), new class_1792.class_1793().method_63685()));
        // Returns the block holder only; the matching item has to be looked up in ModItems.
        return block;
    }

    /**
     * Never instantiated; the class only holds static registry entries.
     */
    private ModBlocks() {
    }
}
