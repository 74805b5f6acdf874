/*
 * Checks the bosses' gear by the effects it keeps up and by the damage and pushes it cuts. The
 * blow helper measures what one hit takes off a full-health player, refills health and waits 11
 * ticks, so every measurement starts from full health. The inventory helper returns the main
 * inventory list, whose set also returns the old stack, and the tests use that to take an item out
 * and use it in one step. Players sit at spread-out x offsets so the tests do not share space.
 */
package com.leo.huacas.items;

import static com.leo.huacas.items.Spot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.leo.huacas.Host;
import com.leo.huacas.entity.DustDevilEntity;
import com.leo.huacas.entity.KonEntity;
import com.leo.huacas.entity.ModEntities;
import com.leo.huacas.entity.SeaBlastEntity;
import com.leo.huacas.entity.StoneSerpentEntity;
import com.leo.huacas.item.ModItems;

import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The guardians' gear: what each keeps up while carried or worn, and the blows and pushes it softens. */
class GearTest {
    /**
     * Creates an entity of the type in the test world without adding it; tests that need it
     * present add it themselves.
     */
    private static <T extends class_1297> T make(class_1299<T> type) { return type.method_5883(world(), class_3730.field_16471); }

    /** The damage a blow of the attacker actually takes off the player (health is restored afterwards). */
    private static float blow(class_3222 p, class_1309 attacker, float amount) {
        p.method_6033(p.method_6063());
        p.method_64397(world(), world().method_48963().method_48812(attacker), amount);
        // The loss is read before health is refilled, so any reduction from gear shows as a number
        // below the amount passed in.
        float taken = p.method_6063() - p.method_6032();
        p.method_6033(p.method_6063());
        // Eleven ticks pass after every blow before the next measurement.
        Host.tick(11);
        return taken;
    }

    /**
     * Fails the test unless using the stack returns the success result.
     */
    private static void wear(class_3222 p, class_1799 stack) { assertEquals(class_1269.field_5812, use(p, stack)); }

    private static List<class_1799> inventory(class_3222 p) { return p.method_31548().method_67533(); }

    @Test
    void gearCutsTheBlowsOfItsBoss() {
        class_3222 p = player("GearBearer", 800, 0);
        class_1309 aiApaec = make(ModEntities.AI_APAEC.get()), naylamp = make(ModEntities.NAYLAMP.get()),
                supay = make(ModEntities.SUPAY.get()), inti = make(ModEntities.INTI.get()), amaru = make(ModEntities.AMARU.get());
        // Ai Apaec's 8-point blow takes the full 8 with nothing carried and 6 with the jaguar fang
        // in slot 20, a quarter off.
        assertEquals(8f, blow(p, aiApaec, 8f), 0.01f);
        inventory(p).set(20, new class_1799(ModItems.JAGUAR_FANG));
        assertEquals(6f, blow(p, aiApaec, 8f), 0.01f);
        // The helm and the mask count only when worn.
        inventory(p).set(21, new class_1799(ModItems.SPONDYLUS_HELM));
        // The helm in slot 21 leaves Naylamp's 10 whole; worn, it turns 10 into 8, a fifth off.
        assertEquals(10f, blow(p, naylamp, 10f), 0.01f);
        wear(p, inventory(p).set(21, class_1799.field_8037));
        assertEquals(8f, blow(p, naylamp, 10f), 0.01f);
        assertEquals(10f, blow(p, supay, 10f), 0.01f);
        wear(p, new class_1799(ModItems.OWL_MASK));
        assertEquals(8f, blow(p, supay, 10f), 0.01f);
        // With the mask on, the helm is back in the hand, so Naylamp's blow is whole again.
        assertEquals(10f, blow(p, naylamp, 10f), 0.01f);
        inventory(p).set(22, new class_1799(ModItems.CONDOR_PLUME));
        // The plume turns Inti's 8 into 6 and the cord cutter turns Amaru's 10 into 8.5.
        assertEquals(6f, blow(p, inti, 8f), 0.01f);
        inventory(p).set(23, new class_1799(ModItems.CORD_CUTTER));
        assertEquals(8.5f, blow(p, amaru, 10f), 0.01f);
        // A stone serpent's bite is softened too, and still credited to the Lanzón that raised it.
        class_1309 lanzon = make(ModEntities.LANZON.get());
        p.method_6033(p.method_6063());
        // The serpent is given the Lanzón as owner and 7 damage. After its strike delay the player
        // has lost 5.95, which is 7 times 0.85, the same fraction as Amaru's 10 to 8.5. The last
        // attacker must still be the Lanzón.
        world().method_8649(new StoneSerpentEntity(world(), lanzon, p.method_73189(), 0f, 7f));
        Host.tick(StoneSerpentEntity.STRIKE + 1);
        assertEquals(5.95f, p.method_6063() - p.method_6032(), 0.01f);
        assertSame(lanzon, p.method_6065());
        leave(p);
    }

    @Test
    void theCordCutterInHandCutsAmaruDeeper() {
        class_3222 p = player("SerpentCutter", 820, 0);
        // Two serpents as a save keeps them once awake, two blocks away.
        class_2487 awake = new class_2487();
        // Loading this tag into both serpents makes them awake, so the attacks below land on
        // serpents in that state.
        awake.method_10556("Awake", true);
        class_1309 first = make(ModEntities.AMARU.get()), second = make(ModEntities.AMARU.get());
        for (class_1309 amaru : List.of(first, second)) {
            amaru.method_5651(new class_11368(awake));
            amaru.method_5808(p.method_23317(), p.method_23318(), p.method_23321() + 2, 0f, 0f);
        }
        float full = first.method_6032();
        assertTrue(PlayerInteractions.attack(p, first));
        // A bare-handed hit takes exactly 1 health.
        assertEquals(1f, full - first.method_6032(), 0.01f);
        p.method_6122(class_1268.field_5808, new class_1799(ModItems.CORD_CUTTER));
        // One tick lets the held blade's attributes apply before the attack, as the sun spear test
        // shows for reach.
        Host.tick(1);
        assertTrue(PlayerInteractions.attack(p, second));
        // The bronze blade's 1 + 3 + 2, times 1.6.
        assertEquals(9.6f, full - second.method_6032(), 0.01f);
        leave(p);
    }

    @Test
    void wornAndHeldGearKeepsUpItsEffects() {
        class_3222 p = player("GearKeeper", 840, 0);
        wear(p, new class_1799(ModItems.SPONDYLUS_HELM));
        assertTrue(p.method_6047().method_7960());
        set(p.method_24515(), class_2246.field_10382.method_9564());
        // The helm's effect depends on the block set at the player's feet; within 20 ticks it must
        // add one effect and clear the 400-tick one given here, and the block is reset before the
        // mask goes on.
        p.method_6092(new class_1293(class_1294.field_5909, 400));
        Host.tick(20);
        assertTrue(p.method_6059(class_1294.field_5923));
        assertFalse(p.method_6059(class_1294.field_5909));
        set(p.method_24515(), class_2246.field_10124.method_9564());
        // Putting on the mask gives the helm back to the hand.
        wear(p, new class_1799(ModItems.OWL_MASK));
        assertEquals(ModItems.SPONDYLUS_HELM.get(), p.method_6047().method_7909());
        // Within 20 ticks the mask must clear both effects added here and give its own.
        p.method_6092(new class_1293(class_1294.field_38092, 400));
        p.method_6092(new class_1293(class_1294.field_5919, 400));
        Host.tick(20);
        assertTrue(p.method_6059(class_1294.field_5925));
        assertFalse(p.method_6059(class_1294.field_38092) || p.method_6059(class_1294.field_5919));
        // The cord cutter cures poison from the hand only.
        inventory(p).set(20, new class_1799(ModItems.CORD_CUTTER));
        // In slot 20 the cutter leaves the poison alone. Once set takes it from that slot into the
        // main hand, the poison is gone within 20 ticks.
        p.method_6092(new class_1293(class_1294.field_5899, 400));
        Host.tick(20);
        assertTrue(p.method_6059(class_1294.field_5899));
        p.method_6122(class_1268.field_5808, inventory(p).set(20, class_1799.field_8037));
        Host.tick(20);
        assertFalse(p.method_6059(class_1294.field_5899));
        // The condor plume, carried, slows a long fall.
        inventory(p).set(9, new class_1799(ModItems.CONDOR_PLUME));
        assertFalse(p.method_6059(class_1294.field_5906));
        // Sixty blocks up and forty ticks of falling with the plume carried in slot 9 must bring
        // the effect.
        p.method_5808(p.method_23317(), Y + 60, p.method_23321(), 0f, 0f);
        Host.tick(40);
        assertTrue(p.method_6059(class_1294.field_5906));
        leave(p);
    }

    @Test
    void theSpondylusHelmCutsTheSeasPush() {
        class_3222 bare = player("SeaBare", 1399, 0), helmed = player("SeaHelmed", 1401, 0);
        wear(helmed, new class_1799(ModItems.SPONDYLUS_HELM));
        SeaBlastEntity blast = make(ModEntities.SEA_BLAST.get());
        // The blast sits at the x midway between the two players and moves straight down. After
        // one tick it is removed and has pushed each player away from it: 0.6 for the bare one,
        // and 0.6 times 0.4, or 0.24, for the helmed one.
        blast.method_5808(X + 1400.5, Y + 1, Z + 0.5, 0f, 0f);
        blast.method_18800(0, -1.5, 0);
        world().method_8649(blast);
        Host.tick(1);
        assertTrue(blast.method_31481());
        assertEquals(-0.6, bare.method_18798().field_1352, 1e-6);
        assertEquals(0.6 * 0.4, helmed.method_18798().field_1352, 1e-6);
        leave(bare);
        leave(helmed);
    }

    @Test
    void theChakanaAmuletGivesRegenerationAndResistanceThenRestsAndCutsTheWind() {
        class_3222 bare = player("WindBare", 1500, 0), carrier = player("WindCarrier", 1510, 0);
        // One use gives both effects for 300 ticks. Once one is removed, a second use 100 ticks
        // later returns pass and gives nothing back, so the amulet is resting.
        assertEquals(class_1269.field_5812, use(carrier, new class_1799(ModItems.CHAKANA_AMULET)));
        assertEquals(300, carrier.method_6112(class_1294.field_5924).method_5584());
        assertEquals(300, carrier.method_6112(class_1294.field_5907).method_5584());
        carrier.method_6016(class_1294.field_5924);
        Host.tick(100);
        assertEquals(class_1269.field_5811, PlayerInteractions.useItem(carrier, class_1268.field_5808));
        assertFalse(carrier.method_6059(class_1294.field_5924));
        // A sleeping Kon, far enough not to wake, owns a dust devil on each player.
        KonEntity kon = make(ModEntities.KON.get());
        set(at(1505, -1, 40), class_2246.field_10340.method_9564());
        // Kon stands forty blocks in z from the players on the stone set under it, so it does not
        // wake.
        kon.method_5808(X + 1505.5, Y, Z + 40.5, 0f, 0f);
        world().method_8649(kon);
        for (class_3222 p : List.of(bare, carrier)) {
            DustDevilEntity devil = make(ModEntities.DUST_DEVIL.get());
            devil.setup(kon, 100);
            devil.method_5808(p.method_23317(), p.method_23318(), p.method_23321(), 0f, 0f);
            world().method_8649(devil);
        }
        Host.tick(DustDevilEntity.FORM);
        // After FORM ticks the bare player is lifted at 0.32 and the carrier at 0.35 of that,
        // 0.112, so the amulet cuts the wind by 65 percent.
        assertEquals(0.32, bare.method_18798().field_1351, 1e-6);
        assertEquals(0.32 * 0.35, carrier.method_18798().field_1351, 1e-6);
        // Kon was added to the world, so it is discarded here to leave no entity behind for later
        // tests.
        kon.method_31472();
        leave(bare);
        leave(carrier);
    }
}
