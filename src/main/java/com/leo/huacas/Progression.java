/*
 * Lists the journey's stages as fixed data: seven main boss stages across tiers 1 to 3, a tier 4
 * finale, and seven mini bosses. Each stage ties a site to a boss and, for main stages, to a
 * relic. Journey walks MAIN by index to pick the lowest unfinished tier, falling back to FINALE.
 * The nested Events class gives each player the quipu guide on their first login.
 */
package com.leo.huacas;

import com.leo.huacas.fabric.neoforge.bus.api.SubscribeEvent;
import com.leo.huacas.fabric.neoforge.fml.common.EventBusSubscriber;
import com.leo.huacas.fabric.neoforge.neoforge.event.entity.player.PlayerEvent;
import com.leo.huacas.item.ModItems;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

/**
 * Journey stages: MAIN bosses with their relics by tier, the FINALE, and the MINI bosses.
 */
public final class Progression {
    private Progression() {}

    public record Stage(int tier, String site, String boss, String relic) {}

    /**
     * Position in this list is the bit index Journey.candidates tests in the done mask, so
     * reordering entries changes which stage each bit means.
     */
    public static final List<Stage> MAIN = List.of(
            new Stage(1, "huacas_sol_luna", "ai_apaec", "relic_ai_apaec"),
            new Stage(1, "tucume", "naylamp", "relic_naylamp"),
            new Stage(2, "chavin", "lanzon", "relic_lanzon"),
            new Stage(2, "cahuachi", "kon", "relic_kon"),
            new Stage(3, "sacsayhuaman", "illapa", "relic_illapa"),
            new Stage(3, "caral", "amaru", "relic_amaru"),
            new Stage(3, "pachacamac", "supay", "relic_supay"));
    /**
     * The relic is null for the finale and for every MINI stage; only MAIN stages carry relic
     * names.
     */
    public static final Stage FINALE =
            new Stage(4, "machu_picchu", "inti", null);

    public static final List<Stage> MINI = List.of(
            new Stage(1, "sipan", "jaguar_guardian", null),
            new Stage(1, "chan_chan", "copper_crab", null),
            new Stage(2, "chavin", "cabeza_clava", null),
            new Stage(2, "sillustani", "mummy_lord", null),
            new Stage(2, "kuelap", "owl_priest", null),
            new Stage(3, "caral", "quipu_guardian", null),
            new Stage(4, "machu_picchu", "condor_warrior", null));

    @EventBusSubscriber(modid = HuacasMod.MODID)
    public static final class Events {
        /** Gives the quipu guide once, on first login. */
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
            // The flag is honoured in either the PlayerPersisted compound or the root persistent
            // data, but it is only ever written to PlayerPersisted.
            class_2487 d = Journey.data(e.getEntity());
            if (d.method_68566("huacas_got_guide", false)
                    || e.getEntity().getPersistentData().method_68566("huacas_got_guide", false)) return;
            d.method_10556("huacas_got_guide", true);
            e.getEntity().method_31548().method_7394(new class_1799(ModItems.QUIPU_GUIDE.get()));
            e.getEntity().method_7353(class_2561.method_43471("item.huacas.quipu_guide.welcome")
                    .method_27692(class_124.field_1065), false);
        }
    }

}
