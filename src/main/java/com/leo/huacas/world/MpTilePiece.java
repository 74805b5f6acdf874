/*
 * A structure piece that carries the shared site origin together with its own bounding box. On
 * placement it intersects that box with the chunk box being generated and builds a Site over the
 * intersection. It then runs the terrain, margin-sweep and city builders in order on that Site.
 * Every tile passes the same origin, and only the clipped box differs. The origin is written to
 * the tag under ox, oy and oz, and read back from it.
 */
package com.leo.huacas.world;

import com.leo.huacas.world.dungeons.AndesDungeons;
import com.leo.huacas.world.dungeons.MachuPicchuCity;

import net.minecraft.class_1923;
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
 * One tile's slice of the shared Machu Picchu site: builds the site around the global
 * origin, clipped to the chunk being generated.
 */
public class MpTilePiece extends class_3443 {
    private final class_2338 origin;

    public MpTilePiece(class_2338 origin, class_3341 tile) {
        super(ModWorldgen.MP_TILE_PIECE.get(), 0, tile);
        this.origin = origin;
    }

    public MpTilePiece(class_2487 tag) {
        super(ModWorldgen.MP_TILE_PIECE.get(), tag);
        // A missing key reads as 0, so a tag without the origin rebuilds the piece around 0, 0, 0.
        this.origin = new class_2338(tag.method_68083("ox", 0), tag.method_68083("oy", 0), tag.method_68083("oz", 0));
    }

    @Override
    protected void method_14943(class_6625 ctx, class_2487 tag) {
        tag.method_10569("ox", origin.method_10263());
        tag.method_10569("oy", origin.method_10264());
        tag.method_10569("oz", origin.method_10260());
    }

    @Override
    public void method_14931(class_5281 level, class_5138 mgr, class_2794 generator,
                             class_5819 random, class_3341 chunkBox, class_1923 chunkPos, class_2338 pivot) {
        // Returns early when the chunk box fails the test against the piece box, which guards the
        // intersection built below.
        if (!chunkBox.method_14657(this.field_15315)) return;
        // Clip is the overlap of the two boxes. For example, a tile box from MpTileStructure for
        // chunk 0 spans x -128 to 127, so clipping it to that chunk's box gives x 0 to 15.
        class_3341 clip = new class_3341(
                Math.max(chunkBox.method_35415(), this.field_15315.method_35415()),
                Math.max(chunkBox.method_35416(), this.field_15315.method_35416()),
                Math.max(chunkBox.method_35417(), this.field_15315.method_35417()),
                Math.min(chunkBox.method_35418(), this.field_15315.method_35418()),
                Math.min(chunkBox.method_35419(), this.field_15315.method_35419()),
                Math.min(chunkBox.method_35420(), this.field_15315.method_35420()));
        Site s = new Site(level, clip, origin, Dungeon.MACHU_PICCHU);
        AndesDungeons.mpTerrain(s);
        AndesDungeons.mpSweepMargin(s);
        MachuPicchuCity.place(s);
    }
}
