/*
 * Declares every entity type the mod adds as a lazily built entry in one DeferredRegister, and
 * supplies attribute sets for most of them. Each public static field pairs a registry name with a
 * lambda. The lambda chains class_1299.class_1300 builder calls and ends in method_5905 with a key
 * made from the same name, so nothing is constructed until ENTITIES runs those suppliers. The
 * attributes listener later resolves each holder through get() and hands the event the built
 * attribute set from the matching entity class, so it needs registration to have run first. The
 * twenty types built with class_1311.field_6302 receive attributes; the five built with
 * field_17715 do not.
 */
package com.leo.huacas.entity;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.EntityAttributeCreationEvent;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredHolder;
import com.leo.huacas.fabric.neoforge.neoforge.registries.DeferredRegister;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

@EventBusSubscriber(modid = "huacas", bus = EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    /**
     * The single register that owns every holder in this class. It is keyed by
     * class_7924.field_41266, the same constant each entry reuses when building the key it passes
     * to method_5905, so the register and every key refer to one registry.
     */
    public static final DeferredRegister<class_1299<?>> ENTITIES =
            DeferredRegister.create(class_7924.field_41266, "huacas");

    /**
     * This shows the pattern every entry below follows. The string given to register and the one
     * given to HuacasMod.id are identical, and the builder sits inside a lambda so the type is
     * built only when the register asks for it. This entry also calls method_19947, which appears
     * on nine of the twenty-five entries and is left out of the rest.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<CabezaClavaEntity>> CABEZA_CLAVA =
            ENTITIES.register("cabeza_clava",
                    () -> class_1299.class_1300.method_5903(CabezaClavaEntity::new, class_1311.field_6302)
                            .method_17687(1.6f, 2.0f)
                            .method_19947()
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("cabeza_clava"))));

    /**
     * Same chain as CABEZA_CLAVA, including method_19947 and 10 for method_27299; only the name,
     * the entity constructor and the float pair (2.0, 3.6) differ.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<AiApaecEntity>> AI_APAEC =
            ENTITIES.register("ai_apaec",
                    () -> class_1299.class_1300.method_5903(AiApaecEntity::new, class_1311.field_6302)
                            .method_17687(2.0f, 3.6f)
                            .method_19947()
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("ai_apaec"))));

    /**
     * The first field_6302 entry without a method_19947 call, so its chain goes straight from
     * method_17687 to method_27299.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<JaguarGuardianEntity>> JAGUAR_GUARDIAN =
            ENTITIES.register("jaguar_guardian",
                    () -> class_1299.class_1300.method_5903(JaguarGuardianEntity::new, class_1311.field_6302)
                            .method_17687(1.8f, 1.9f)
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("jaguar_guardian"))));

    public static final DeferredHolder<class_1299<?>, class_1299<NaylampEntity>> NAYLAMP =
            ENTITIES.register("naylamp",
                    () -> class_1299.class_1300.method_5903(NaylampEntity::new, class_1311.field_6302)
                            .method_17687(1.6f, 3.8f)
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("naylamp"))));

    public static final DeferredHolder<class_1299<?>, class_1299<MummyLordEntity>> MUMMY_LORD =
            ENTITIES.register("mummy_lord",
                    () -> class_1299.class_1300.method_5903(MummyLordEntity::new, class_1311.field_6302)
                            .method_17687(1.1f, 3.0f)
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("mummy_lord"))));

    /**
     * Passes 8 to method_27299, while every other non-warrior field_6302 entry passes 10, 12 or
     * 16.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<FardoGuardianEntity>> FARDO_GUARDIAN =
            ENTITIES.register("fardo_guardian",
                    () -> class_1299.class_1300.method_5903(FardoGuardianEntity::new, class_1311.field_6302)
                            .method_17687(0.8f, 1.5f)
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("fardo_guardian"))));

    /**
     * Its float pair (2.0, 5.0) has the largest second value of any entry here, and it keeps the
     * method_19947 call.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<LanzonEntity>> LANZON =
            ENTITIES.register("lanzon",
                    () -> class_1299.class_1300.method_5903(LanzonEntity::new, class_1311.field_6302)
                            .method_17687(2.0f, 5.0f)
                            .method_19947()
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("lanzon"))));

    /**
     * Raises method_27299 to 12, the value also used by AMARU, SUPAY, QUIPU_GUARDIAN,
     * CONDOR_WARRIOR and ILLAPA.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<KonEntity>> KON =
            ENTITIES.register("kon",
                    () -> class_1299.class_1300.method_5903(KonEntity::new, class_1311.field_6302)
                            .method_17687(1.8f, 4.6f)
                            .method_19947()
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("kon"))));

    /**
     * The first entry built with class_1311.field_17715 instead of field_6302. Like every
     * field_17715 entry, it has no put in attributes(). It is also one of four entries that call
     * method_27300, here with 2.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<DustDevilEntity>> DUST_DEVIL =
            ENTITIES.register("dust_devil",
                    () -> class_1299.class_1300.method_5903(DustDevilEntity::new, class_1311.field_17715)
                            .method_17687(1.6f, 4.2f)
                            .method_27299(8)
                            .method_27300(2)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("dust_devil"))));

    /**
     * The only field_17715 entry that skips method_27300, and the only one that calls
     * method_19947.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<StoneSerpentEntity>> STONE_SERPENT =
            ENTITIES.register("stone_serpent",
                    () -> class_1299.class_1300.method_5903(StoneSerpentEntity::new, class_1311.field_17715)
                            .method_17687(1.0f, 2.0f)
                            .method_19947()
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("stone_serpent"))));

    /**
     * The type argument to method_5903 is written out as <SeaBlastEntity>, as in FEATHER_DART and
     * WEB_SHOT. All other entries leave it to inference from the constructor reference. Both
     * floats given to method_17687 are 0.5.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<SeaBlastEntity>> SEA_BLAST =
            ENTITIES.register("sea_blast",
                    () -> class_1299.class_1300.<SeaBlastEntity>method_5903(SeaBlastEntity::new, class_1311.field_17715)
                            .method_17687(0.5f, 0.5f)
                            .method_27299(8)
                            .method_27300(2)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("sea_blast"))));

    public static final DeferredHolder<class_1299<?>, class_1299<OwlPriestEntity>> OWL_PRIEST =
            ENTITIES.register("owl_priest",
                    () -> class_1299.class_1300.method_5903(OwlPriestEntity::new, class_1311.field_6302)
                            .method_17687(0.9f, 2.6f)
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("owl_priest"))));

    /**
     * Its float pair (2.6, 1.5) is the only field_6302 entry whose first value exceeds its second.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<CopperCrabEntity>> COPPER_CRAB =
            ENTITIES.register("copper_crab",
                    () -> class_1299.class_1300.method_5903(CopperCrabEntity::new, class_1311.field_6302)
                            .method_17687(2.6f, 1.5f)
                            .method_27299(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("copper_crab"))));

    public static final DeferredHolder<class_1299<?>, class_1299<AmaruEntity>> AMARU =
            ENTITIES.register("amaru",
                    () -> class_1299.class_1300.method_5903(AmaruEntity::new, class_1311.field_6302)
                            .method_17687(2.6f, 4.0f)
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("amaru"))));

    public static final DeferredHolder<class_1299<?>, class_1299<SupayEntity>> SUPAY =
            ENTITIES.register("supay",
                    () -> class_1299.class_1300.method_5903(SupayEntity::new, class_1311.field_6302)
                            .method_17687(1.7f, 4.0f)
                            .method_19947()
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("supay"))));

    /**
     * Passes 16 to method_27299, the largest value any entry uses; the smallest is 6, in
     * FEATHER_DART and WEB_SHOT.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<IntiEntity>> INTI =
            ENTITIES.register("inti",
                    () -> class_1299.class_1300.method_5903(IntiEntity::new, class_1311.field_6302)
                            .method_17687(2.0f, 4.4f)
                            .method_19947()
                            .method_27299(16)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("inti"))));

    public static final DeferredHolder<class_1299<?>, class_1299<QuipuGuardianEntity>> QUIPU_GUARDIAN =
            ENTITIES.register("quipu_guardian",
                    () -> class_1299.class_1300.method_5903(QuipuGuardianEntity::new, class_1311.field_6302)
                            .method_17687(1.1f, 2.9f)
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("quipu_guardian"))));

    public static final DeferredHolder<class_1299<?>, class_1299<CondorWarriorEntity>> CONDOR_WARRIOR =
            ENTITIES.register("condor_warrior",
                    () -> class_1299.class_1300.method_5903(CondorWarriorEntity::new, class_1311.field_6302)
                            .method_17687(1.0f, 2.8f)
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("condor_warrior"))));

    public static final DeferredHolder<class_1299<?>, class_1299<IllapaEntity>> ILLAPA =
            ENTITIES.register("illapa",
                    () -> class_1299.class_1300.method_5903(IllapaEntity::new, class_1311.field_6302)
                            .method_17687(1.2f, 3.2f)
                            .method_19947()
                            .method_27299(12)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("illapa"))));

    /**
     * Passes 6 to method_27299 and 5 to method_27300, and spells out the method_5903 type argument
     * like SEA_BLAST.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<FeatherDartEntity>> FEATHER_DART =
            ENTITIES.register("feather_dart",
                    () -> class_1299.class_1300.<FeatherDartEntity>method_5903(FeatherDartEntity::new, class_1311.field_17715)
                            .method_17687(0.3f, 0.3f)
                            .method_27299(6)
                            .method_27300(5)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("feather_dart"))));

    /**
     * Passes 10 to method_27300, the largest of the four entries that call it (2, 2, 5, 10).
     */
    public static final DeferredHolder<class_1299<?>, class_1299<WebShotEntity>> WEB_SHOT =
            ENTITIES.register("web_shot",
                    () -> class_1299.class_1300.<WebShotEntity>method_5903(WebShotEntity::new, class_1311.field_17715)
                            .method_17687(0.4f, 0.4f)
                            .method_27299(6)
                            .method_27300(10)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("web_shot"))));

    /**
     * All four warrior entries use the same HuacaWarriorEntity::new reference, so they are
     * separate registered types that share one class. In attributes(), what sets them apart is the
     * Kind argument passed for each.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<HuacaWarriorEntity>> MOCHE_WARRIOR =
            ENTITIES.register("moche_warrior",
                    () -> class_1299.class_1300.method_5903(HuacaWarriorEntity::new, class_1311.field_6302)
                            .method_17687(0.6f, 1.95f)
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("moche_warrior"))));

    /**
     * The builder chain matches MOCHE_WARRIOR exactly, floats (0.6, 1.95) and 8 included. Only the
     * registry name here and the Kind given in attributes() tell the two apart.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<HuacaWarriorEntity>> CHIMU_WARRIOR =
            ENTITIES.register("chimu_warrior",
                    () -> class_1299.class_1300.method_5903(HuacaWarriorEntity::new, class_1311.field_6302)
                            .method_17687(0.6f, 1.95f)
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("chimu_warrior"))));

    /**
     * Also identical to MOCHE_WARRIOR apart from the name; its attributes come from Kind.INCA.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<HuacaWarriorEntity>> INCA_WARRIOR =
            ENTITIES.register("inca_warrior",
                    () -> class_1299.class_1300.method_5903(HuacaWarriorEntity::new, class_1311.field_6302)
                            .method_17687(0.6f, 1.95f)
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("inca_warrior"))));

    /**
     * The one warrior entry whose chain differs from the other three: it has a larger float pair
     * (0.75, 2.4 against 0.6, 1.95) and adds method_19947.
     */
    public static final DeferredHolder<class_1299<?>, class_1299<HuacaWarriorEntity>> SUN_GUARD =
            ENTITIES.register("sun_guard",
                    () -> class_1299.class_1300.method_5903(HuacaWarriorEntity::new, class_1311.field_6302)
                            .method_17687(0.75f, 2.4f)
                            .method_19947()
                            .method_27299(8)
                            .method_5905(class_5321.method_29179(class_7924.field_41266, HuacasMod.id("sun_guard"))));

    /**
     * Each put pairs a holder's resolved type with the result of method_26866 on the builder
     * returned by that entity class's static attributes method. A type declared above with
     * class_1311.field_6302 gets attributes here only if a matching put line is added. The puts do
     * not follow declaration order; for example, LANZON and KON come before MUMMY_LORD.
     */
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // get() resolves the holder to the type the register built, so this line assumes ENTITIES
        // has already run the CABEZA_CLAVA supplier by the time the event fires.
        event.put(CABEZA_CLAVA.get(), CabezaClavaEntity.attributes().method_26866());
        event.put(AI_APAEC.get(), AiApaecEntity.attributes().method_26866());
        event.put(JAGUAR_GUARDIAN.get(), JaguarGuardianEntity.attributes().method_26866());
        event.put(NAYLAMP.get(), NaylampEntity.attributes().method_26866());
        event.put(LANZON.get(), LanzonEntity.attributes().method_26866());
        event.put(KON.get(), KonEntity.attributes().method_26866());
        event.put(OWL_PRIEST.get(), OwlPriestEntity.attributes().method_26866());
        event.put(COPPER_CRAB.get(), CopperCrabEntity.attributes().method_26866());
        event.put(ILLAPA.get(), IllapaEntity.attributes().method_26866());
        event.put(AMARU.get(), AmaruEntity.attributes().method_26866());
        event.put(SUPAY.get(), SupayEntity.attributes().method_26866());
        event.put(INTI.get(), IntiEntity.attributes().method_26866());
        event.put(QUIPU_GUARDIAN.get(), QuipuGuardianEntity.attributes().method_26866());
        event.put(CONDOR_WARRIOR.get(), CondorWarriorEntity.attributes().method_26866());
        // MUMMY_LORD and FARDO_GUARDIAN are put after CONDOR_WARRIOR, though they are declared
        // well before it.
        event.put(MUMMY_LORD.get(), MummyLordEntity.attributes().method_26866());
        event.put(FARDO_GUARDIAN.get(), FardoGuardianEntity.attributes().method_26866());
        // HuacaWarriorEntity has a single attributes method that takes a Kind. Calling it four
        // times with different Kind values gives each warrior type its own attribute set, although
        // all four types construct the same class.
        event.put(MOCHE_WARRIOR.get(), HuacaWarriorEntity.attributes(HuacaWarriorEntity.Kind.MOCHE).method_26866());
        event.put(CHIMU_WARRIOR.get(), HuacaWarriorEntity.attributes(HuacaWarriorEntity.Kind.CHIMU).method_26866());
        event.put(INCA_WARRIOR.get(), HuacaWarriorEntity.attributes(HuacaWarriorEntity.Kind.INCA).method_26866());
        // Kind.SUN_GUARD goes with the one warrior entry whose builder chain differs from the
        // other three.
        event.put(SUN_GUARD.get(), HuacaWarriorEntity.attributes(HuacaWarriorEntity.Kind.SUN_GUARD).method_26866());
    }

    /**
     * The class holds only static fields and the listener, and the private constructor stops any
     * code outside the class from creating an instance.
     */
    private ModEntities() {
    }
}
