package com.leo.huacas.world;

import com.leo.huacas.HuacasMod;
import com.leo.huacas.world.dungeons.AndesDungeons;
import com.leo.huacas.world.dungeons.CoastDungeons;
import com.leo.huacas.world.dungeons.DesertDungeons;
import com.leo.huacas.world.dungeons.MachuPicchuTerrain;
import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.class_3542;

/**
 * The twelve sites. Each knows its id, its build envelope and which builder
 * raises it.
 */
public enum Dungeon implements class_3542 {
    // id, radius, below, above, builder
    CHAVIN("chavin", 32, 26, 16, AndesDungeons::chavin),
    CAHUACHI("cahuachi", 34, 20, 24, DesertDungeons::cahuachi),
    HUACAS_SOL_LUNA("huacas_sol_luna", 40, 24, 32, CoastDungeons::huacasSolLuna),
    SIPAN("sipan", 24, 24, 16, CoastDungeons::sipan),
    TUCUME("tucume", 40, 16, 22, CoastDungeons::tucume),
    CHAN_CHAN("chan_chan", 36, 16, 16, CoastDungeons::chanChan),
    PACHACAMAC("pachacamac", 36, 16, 26, CoastDungeons::pachacamac),
    CARAL("caral", 38, 12, 24, DesertDungeons::caral),
    KUELAP("kuelap", 42, 16, 46, AndesDungeons::kuelap),
    SILLUSTANI("sillustani", 30, 20, 22, AndesDungeons::sillustani),
    SACSAYHUAMAN("sacsayhuaman", 42, 20, 24, AndesDungeons::sacsayhuaman),
    MACHU_PICCHU("machu_picchu", MachuPicchuTerrain.RADIUS, MachuPicchuTerrain.BELOW, MachuPicchuTerrain.ABOVE, AndesDungeons::machuPicchu);

    /**
     * Sites serialize by the id from method_15434. HuacaPiece saves the same id, so renaming one
     * makes pieces already saved load through byId's CHAVIN fallback.
     */
    public static final Codec<Dungeon> CODEC = class_3542.method_28140(Dungeon::values);

    /** Serialized name of the site. */
    public final String id;
    /** Horizontal build radius in blocks. */
    public final int radius;
    /** Build envelope below and above the anchor height. */
    public final int below, above;
    /**
     * Run by HuacaPiece once for each chunk the build box overlaps, each time with a Site clipped
     * to that chunk.
     */
    public final Consumer<Site> builder;

    /**
     * The stored radius includes the margin. CHAVIN's 32 becomes 39, so its box spans 79 blocks
     * across. Machu Picchu keeps the radius from MachuPicchuTerrain.
     */
    Dungeon(String id, int radius, int below, int above, Consumer<Site> builder) {
        this.id = id;
        // every site but Machu Picchu gets a 7-block margin
        this.radius = radius + ("machu_picchu".equals(id) ? 0 : 7);
        this.below = below;
        this.above = above;
        this.builder = builder;
    }

    @Override
    public String method_15434() { return id; }

    /** Sites that must stand on dry coastal ground. */
    public boolean coastal() { return this == HUACAS_SOL_LUNA || this == CHAN_CHAN; }

    /** The placement set this site belongs to. */
    public String set() {
        // HuacaStructure looks these names up as structure set ids. A name with no matching set
        // makes its proximity check pass silently.
        return switch (this) {
            case HUACAS_SOL_LUNA, SIPAN, TUCUME, CHAN_CHAN -> "coast";
            case SILLUSTANI -> "sillustani";
            case MACHU_PICCHU -> "machu_picchu";
            default -> "dungeons";
        };
    }

    /** Stable entry for a possibly-saved id, so removing a site can't crash old worlds. */
    public static Dungeon byId(String id) {
        for (Dungeon d : values()) {
            if (d.id.equals(id)) return d;
        }
        HuacasMod.LOG.warn("Unknown huaca id '{}' (saved by an older version?); building Chavín instead", id);
        return CHAVIN;
    }
}
