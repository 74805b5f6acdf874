/*
 * Declares the mod's items and one creative tab as static final fields, each registered by name
 * through ITEMS or TABS with a supplier that builds the object. Static fields initialize in
 * textual order, so ITEMS and TABS come first, each class_9886 constant comes before the items
 * that use it, and TAB comes last. Relic items are generated from Progression.MAIN, one per entry,
 * and ALL_RELICS holds a matching bitmask. The tab's content callback walks ITEMS.getEntries(), so
 * registrations made through ITEMS reach the tab without a separate list.
 */
package com.leo.huacas.item;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.Progression;
import com.leo.huacas.block.ModBlocks;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.fabric.neoforge.neoforge.common.DeferredSpawnEggItem;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredHolder;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredItem;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredRegister;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_10128;
import net.minecraft.class_10132;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2561;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_4174;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9886;

/** Item and creative tab registrations of the mod. */
public final class ModItems {
    /**
     * Private constructor: the class only holds static registrations and is never instantiated.
     */
    private ModItems() {}

    /**
     * Must stay above every field that calls ITEMS.register, because a static initializer that
     * runs earlier would see ITEMS as null and throw a NullPointerException during class
     * initialization.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("huacas");
    /**
     * Uses the same "huacas" string as ITEMS. TAB is registered through it at the end of the
     * class, so it likewise has to be declared before TAB.
     */
    public static final DeferredRegister<class_1761> TABS =
            DeferredRegister.create(class_7924.field_44688, "huacas");

    /**
     * Shares its first tag argument with BRONZE_TIER but differs in the final tag and in every
     * number (480 against 320, 8.0F against 6.0F, 22 against 14), except the 2.0F both pass.
     */
    public static final class_9886 TUMI_TIER = new class_9886(
            class_3481.field_49927, 480, 8.0F, 2.0F, 22, class_3489.field_52385);
    /**
     * The object is built inside the supplier, so the LoreSwordItem constructor runs when ITEMS
     * invokes that supplier, not when ModItems is loaded. CHAMPI uses the same class with
     * BRONZE_TIER, 5 and -3.0F.
     */
    public static final DeferredItem<class_1792> TUMI = ITEMS.register("tumi", () -> new LoreSwordItem(
            TUMI_TIER, 3, -2.2F,
            new class_1792.class_1793().method_7894(class_1814.field_8907)));

    /**
     * Ends its property chain with method_7889(1), as do CHAKANA_AMULET, JAGUAR_FANG, OWL_MASK and
     * CONDOR_PLUME. GOLD_OREJERA, QUIPU and the drinks pass 16 instead.
     */
    public static final DeferredItem<class_1792> GOLD_FUNERARY_MASK = ITEMS.register("gold_funerary_mask", () -> new FuneraryMaskItem(
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1)));

    /**
     * The LoreItem entries differ only in registry name and in the arguments of their property
     * chain. The class is the same for all four.
     */
    public static final DeferredItem<class_1792> GOLD_OREJERA = ITEMS.register("gold_orejera", () -> new LoreItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(16)));
    public static final DeferredItem<class_1792> SILVER_TUPU = ITEMS.register("silver_tupu", () -> new LoreItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final DeferredItem<class_1792> SPONDYLUS_SHELL = ITEMS.register("spondylus_shell", () -> new LoreItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907)));
    public static final DeferredItem<class_1792> QUIPU = ITEMS.register("quipu", () -> new LoreItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907).method_7889(16)));

    /**
     * Registered like GOLD_FUNERARY_MASK, with its own ChakanaAmuletItem class and
     * class_1814.field_8903 in place of field_8904.
     */
    public static final DeferredItem<class_1792> CHAKANA_AMULET = ITEMS.register("chakana_amulet", () -> new ChakanaAmuletItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(1)));

    // Chicha morada: always drinkable, applies one effect when consumed.
    public static final DeferredItem<class_1792> CHICHA_MORADA = ITEMS.register("chicha_morada", () -> new DrinkItem(
            new class_1792.class_1793().method_7889(16).method_62833(new class_4174.class_4175()
                    .method_19238(4).method_19237(0.6F).method_19240()
                    .method_19242(),
                    class_10128.method_62859()
                            .method_62854(new class_10132(List.of(new class_1293(class_1294.field_5904, 600, 0))))
                            .method_62851())));

    // Spawn eggs for the mod's own mobs.
    public static final DeferredItem<class_1792> CABEZA_CLAVA_SPAWN_EGG = ITEMS.register("cabeza_clava_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.CABEZA_CLAVA, 0x7E7C76, 0x6E8060, new class_1792.class_1793()));
    /**
     * Each egg passes the ModEntities field itself, with no get() call, plus two int literals and
     * an empty property object. ONION, by contrast, resolves its block with get() inside its
     * supplier.
     */
    public static final DeferredItem<class_1792> AI_APAEC_SPAWN_EGG = ITEMS.register("ai_apaec_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.AI_APAEC, 0xA82E26, 0xE2B236, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> JAGUAR_GUARDIAN_SPAWN_EGG = ITEMS.register("jaguar_guardian_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.JAGUAR_GUARDIAN, 0xCE963E, 0x36241A, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> MUMMY_LORD_SPAWN_EGG = ITEMS.register("mummy_lord_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MUMMY_LORD, 0x96805A, 0x962E24, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> KON_SPAWN_EGG = ITEMS.register("kon_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.KON, 0xE0C890, 0xC8962A, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> OWL_PRIEST_SPAWN_EGG = ITEMS.register("owl_priest_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.OWL_PRIEST, 0x76583C, 0xFFBA3C, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> CONDOR_WARRIOR_SPAWN_EGG = ITEMS.register("condor_warrior_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.CONDOR_WARRIOR, 0x1E1C20, 0xEEECE6, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> AMARU_SPAWN_EGG = ITEMS.register("amaru_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.AMARU, 0x347C62, 0xD6A83C, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> INTI_SPAWN_EGG = ITEMS.register("inti_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.INTI, 0xF0C040, 0xB02824, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> SUPAY_SPAWN_EGG = ITEMS.register("supay_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SUPAY, 0xA82A22, 0xE8B83C, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> QUIPU_GUARDIAN_SPAWN_EGG = ITEMS.register("quipu_guardian_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.QUIPU_GUARDIAN, 0x7A5634, 0xC8302A, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> ILLAPA_SPAWN_EGG = ITEMS.register("illapa_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.ILLAPA, 0x3A4458, 0xFFE27A, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> COPPER_CRAB_SPAWN_EGG = ITEMS.register("copper_crab_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.COPPER_CRAB, 0xB0683C, 0x46A08A, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> LANZON_SPAWN_EGG = ITEMS.register("lanzon_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.LANZON, 0xC8C2B4, 0xFF963C, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> NAYLAMP_SPAWN_EGG = ITEMS.register("naylamp_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.NAYLAMP, 0xE2B236, 0x36A096, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> MOCHE_WARRIOR_SPAWN_EGG = ITEMS.register("moche_warrior_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MOCHE_WARRIOR, 0xE2D0AA, 0xAA2C24, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> CHIMU_WARRIOR_SPAWN_EGG = ITEMS.register("chimu_warrior_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.CHIMU_WARRIOR, 0xECE8DC, 0x34A298, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> INCA_WARRIOR_SPAWN_EGG = ITEMS.register("inca_warrior_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.INCA_WARRIOR, 0xAA2C24, 0x222022, new class_1792.class_1793()));
    public static final DeferredItem<class_1792> SUN_GUARD_SPAWN_EGG = ITEMS.register("sun_guard_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.SUN_GUARD, 0xFFD860, 0x6E4A12, new class_1792.class_1793()));

    // ---- Bronze tier ----
    public static final class_9886 BRONZE_TIER = new class_9886(
            class_3481.field_49927, 320, 6.0F, 2.0F, 14, class_3489.field_61216);
    /**
     * Unlike TUMI, its properties carry no method_7894 call, so the item gets no value set through
     * that call.
     */
    public static final DeferredItem<class_1792> CHAMPI = ITEMS.register("champi",
            () -> new LoreSwordItem(BRONZE_TIER, 5, -3.0F, new class_1792.class_1793()));

    // ---- Sun tier + Sun Spear ----
    // Sun tier is repaired with the items of the tag sun_tool_materials.
    public static final class_9886 SUN_TIER = new class_9886(
            class_3481.field_49925, 1800, 9.0F, 4.0F, 22, class_6862.method_40092(class_7924.field_41197, HuacasMod.id("sun_tool_materials")));
    /**
     * Only SUN_SPEAR adds method_24359() to its properties. SUN_TIER is the only constant here
     * whose final argument is a tag built from HuacasMod.id rather than a class_3489 field.
     */
    public static final DeferredItem<class_1792> SUN_SPEAR = ITEMS.register("sun_spear", () -> new SunSpearItem(
            SUN_TIER, 4, -2.6F, new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359()));
    /**
     * GearItem and its nested Helm, Mask and Cutter types all receive
     * method_7894(class_1814.field_8903). Of these, only Cutter also takes a class_9886 constant.
     */
    public static final DeferredItem<class_1792> JAGUAR_FANG = ITEMS.register("jaguar_fang", () -> new GearItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(1)));
    public static final DeferredItem<class_1792> SPONDYLUS_HELM = ITEMS.register("spondylus_helm", () -> new GearItem.Helm(
            new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final DeferredItem<class_1792> OWL_MASK = ITEMS.register("owl_mask", () -> new GearItem.Mask(
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(1)));
    // The cord cutter is built on the bronze tier.
    public static final DeferredItem<class_1792> CORD_CUTTER = ITEMS.register("cord_cutter", () -> new GearItem.Cutter(
            BRONZE_TIER, new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final DeferredItem<class_1792> CONDOR_PLUME = ITEMS.register("condor_plume", () -> new GearItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(1)));
    /**
     * A constructor reference works as the supplier only because QuipuGuideItem has a no-argument
     * constructor. Its properties are therefore set inside that class, not here.
     */
    public static final DeferredItem<class_1792> QUIPU_GUIDE = ITEMS.register("quipu_guide", QuipuGuideItem::new);

    // ---- Onion: edible item that plants the onion crop ----
    public static final DeferredItem<class_1792> ONION = ITEMS.register("onion", () -> new class_1747(
            ModBlocks.ONIONS.get(), new class_1792.class_1793()
            .method_63687()
            .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.3F).method_19242())));

    /**
     * Same builder shape as the drinks, but built from class_10128.method_62858() instead of
     * method_62859(), without the method_19240() call, and with the values 8 and 0.8F.
     */
    public static final DeferredItem<class_1792> CEBICHE = ITEMS.register("cebiche", () -> new BowlMealItem(
            new class_1792.class_1793().method_7889(16).method_62833(new class_4174.class_4175()
                    .method_19238(8).method_19237(0.8F)
                    .method_19242(),
                    class_10128.method_62858()
                            .method_62854(new class_10132(List.of(new class_1293(class_1294.field_5923, 600, 0))))
                            .method_62851())));
    /**
     * Mirrors CHICHA_MORADA's construction with 3 and 0.4F, and its class_10132 receives a
     * two-element list. Both class_1293 entries are passed in one List.of call.
     */
    public static final DeferredItem<class_1792> CHICHA_DE_JORA = ITEMS.register("chicha_de_jora", () -> new DrinkItem(
            new class_1792.class_1793().method_7889(16).method_62833(new class_4174.class_4175()
                    .method_19238(3).method_19237(0.4F).method_19240()
                    .method_19242(),
                    class_10128.method_62859()
                            .method_62854(new class_10132(List.of(new class_1293(class_1294.field_5910, 900, 0),
                                    new class_1293(class_1294.field_5916, 160, 0))))
                            .method_62851())));

    // ---- Relics: one item per main progression entry ----
    public static final List<DeferredItem<class_1792>> RELICS = IntStream.range(0, Progression.MAIN.size())
            .mapToObj(i -> ITEMS.<class_1792>register(Progression.MAIN.get(i).relic(),
                    () -> new RelicItem(i)))
            .toList();
    /** Bitmask with one bit set for every relic. */
    public static final int ALL_RELICS = (1 << Progression.MAIN.size()) - 1;

    /**
     * The builder's method_47320 supplier creates a new class_1799 from
     * ModBlocks.CABEZA_CLAVA.get() each time it is called, so the block must already be registered
     * by the time the tab asks for its icon.
     */
    public static final DeferredHolder<class_1761, class_1761> TAB =
            TABS.register("huacas", () -> FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.huacas"))
                    .method_47320(() -> new class_1799(ModBlocks.CABEZA_CLAVA.get()))
                    .method_47317((params, out) -> {
                        // Calls get() on every entry when the callback runs, so the tab includes
                        // the spawn eggs and each generated relic with no per-item listing. Items
                        // registered through another register are not included.
                        ITEMS.getEntries().forEach(e -> out.method_45421(e.get()));
                    }).method_47324());
}
