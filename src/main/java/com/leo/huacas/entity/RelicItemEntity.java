package com.leo.huacas.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;

/**
 * A relic item entity: it glows, is invulnerable, ignores fire and explosions, and is brought
 * back to the surface when it falls into the void.
 */
public class RelicItemEntity extends class_1542 {
    public RelicItemEntity(class_1299<? extends class_1542> type, class_1937 level) {
        super(type, level);
    }

    public RelicItemEntity(class_1937 level, class_1297 from, class_1799 stack) {
        super(level, from.method_23317(), from.method_23318(), from.method_23321(), stack);
        this.method_18799(from.method_18798());
        if (from instanceof class_1542 ie) {
            // Sets a delay of 10 when the source passes method_6977, and copies its owner if
            // present.
            this.method_6982(ie.method_6977() ? 10 : 0);
            if (ie.method_24921() != null) this.method_6981(ie.method_24921());
        }
        this.method_35190();
        this.method_5834(true);
        this.method_5684(true);
    }

    @Override public boolean method_5753() { return true; }
    @Override public boolean method_5659(class_1927 explosion) { return true; }

    @Override
    protected void method_5825() {
        // Only the server moves it.
        if (this.method_73183().method_8608()) return;
        // Rescue from the void: put it back above the surface, or at the world spawn
        class_2338 top = this.method_73183().method_8598(class_2902.class_2903.field_13197,
                class_2338.method_49637(this.method_23317(), 0, this.method_23321()));
        if (top.method_10264() <= this.method_73183().method_31607()) top = this.method_73183().method_74854().comp_4915().comp_2208();
        // Centre of the block, one above, with velocity zeroed so it does not keep falling.
        this.method_5859(top.method_10263() + 0.5, top.method_10264() + 1, top.method_10260() + 0.5);
        this.method_18800(0, 0, 0);
    }
}
