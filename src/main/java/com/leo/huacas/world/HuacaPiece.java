/*
 * Builds one site's blocks chunk by chunk from a single structure piece whose box is the dungeon's
 * envelope around an origin. Only the dungeon id and the origin are written to the save tag. On
 * each placement the chunk box is clipped to the piece box, and a Site over that clip runs the
 * dungeon's builder. Per-site passes follow: Chavín gallery lining, pad lights and room dressing.
 */
package com.leo.huacas.world;

import com.leo.huacas.block.ModBlocks;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2794;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_5138;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_6625;

/**
 * One piece covering a site's whole build box.
 *
 * Serialized into the save as the dungeon id plus the origin; everything else
 * derives from the enum's geometry.
 */
public class HuacaPiece extends class_3443 {
    private final Dungeon dungeon;
    private final class_2338 origin;

    public HuacaPiece(Dungeon d, class_2338 origin) {
        // The radius already holds the 7-block margin. For Chavín at origin (0,100,0), radius 39,
        // below 26 and above 16 give x and z -39..39 and y 74..116.
        super(ModWorldgen.HUACA_PIECE.get(), 0,
                new class_3341(origin.method_10263() - d.radius, origin.method_10264() - d.below,
                        origin.method_10260() - d.radius,
                        origin.method_10263() + d.radius, origin.method_10264() + d.above,
                        origin.method_10260() + d.radius));
        this.dungeon = d; this.origin = origin;
    }

    public HuacaPiece(class_2487 tag) {
        super(ModWorldgen.HUACA_PIECE.get(), tag);
        // A missing key reads as the empty string, which byId does not match, so the piece falls
        // back to Chavín with a warning; missing coordinates default to 0.
        this.dungeon = Dungeon.byId(tag.method_68564("dungeon", ""));
        this.origin = new class_2338(tag.method_68083("ox", 0), tag.method_68083("oy", 0), tag.method_68083("oz", 0));
    }

    @Override
    protected void method_14943(class_6625 ctx, class_2487 tag) {
        // These keys must match the ones read by the tag constructor.
        tag.method_10582("dungeon", dungeon.id);
        tag.method_10569("ox", origin.method_10263());
        tag.method_10569("oy", origin.method_10264());
        tag.method_10569("oz", origin.method_10260());
    }

    @Override
    public void method_14931(class_5281 level, class_5138 sm, class_2794 generator, class_5819 random,
                          class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot) {
        // place() is called once per overlapping chunk: build only this chunk's
        // slice, so no block column is written twice.
        class_3341 clip = chunkBox.method_14657(field_15315)
                ? intersection(chunkBox, field_15315) : null;
        // clip is null only when the chunk box and the piece box do not overlap.
        if (clip == null) return;
        Site site = new Site(level, clip, origin, dungeon);
        // Tracking is switched on before the builder runs and the lining is applied after it.
        if (dungeon == Dungeon.CHAVIN) site.trackGalleries();
        dungeon.builder.accept(site);
        // Chavín only: line the tracked galleries with a stone mix.
        if (dungeon == Dungeon.CHAVIN) {
            var gal = site.mix(Site.s(ModBlocks.CHAVIN_STONE),
                    Site.s(class_2246.field_27165), 0.06f);
            site.lineGalleries(gal);
        }
        // Pad lights for every site but Machu Picchu.
        if (dungeon != Dungeon.MACHU_PICCHU) {
            // The flag is false for Chavín, Kuelap, Sillustani and Sacsayhuamán and true for every
            // other site that reaches this call.
            site.padLights(dungeon != Dungeon.CHAVIN && dungeon != Dungeon.KUELAP
                    && dungeon != Dungeon.SILLUSTANI && dungeon != Dungeon.SACSAYHUAMAN);
        }
        // Room dressing per site; Machu Picchu gets none.
        switch (dungeon) {
            case MACHU_PICCHU -> { }
            case CHAVIN, SILLUSTANI, PACHACAMAC -> site.dressInteriors(true,
                Site.s(class_2246.field_10351),
                Site.s(class_2246.field_10405));
            case KUELAP, SACSAYHUAMAN, CARAL -> site.dressInteriors(false,
                Site.s(class_2246.field_10351),
                Site.s(class_2246.field_10405));
            default -> site.dressInteriors(false,
                Site.s(ModBlocks.ADOBE_BRICK_SLAB),
                Site.s(class_2246.field_37562));
        }
    }

    /**
     * Takes the larger minimum and the smaller maximum on each axis, so it is only meaningful for
     * boxes that intersect. For example, chunk x 0..15 against box x -39..39 gives 0..15.
     */
    private static class_3341 intersection(class_3341 a, class_3341 b) {
        return new class_3341(
                Math.max(a.method_35415(), b.method_35415()), Math.max(a.method_35416(), b.method_35416()),
                Math.max(a.method_35417(), b.method_35417()),
                Math.min(a.method_35418(), b.method_35418()), Math.min(a.method_35419(), b.method_35419()),
                Math.min(a.method_35420(), b.method_35420()));
    }
}
