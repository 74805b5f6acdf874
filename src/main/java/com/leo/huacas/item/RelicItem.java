package com.leo.huacas.item;

import com.leo.huacas.entity.RelicItemEntity;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

/** A Great Relic. Fire resistant, can't be hurt, never despawns, and grants its power while carried. */
public class RelicItem extends class_1792 {

    /**
     * The relic's position in the sequence. It picks the granted power, the power tooltip key and
     * the shown number.
     */
    private final int index;

    public RelicItem(int index) {
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359());
        this.index = index;
    }

    public int index() { return index; }

    public boolean canBeHurtBy(class_1799 stack, class_1282 src) { return false; }

    @Override
    public boolean hasCustomEntity(class_1799 stack) { return true; }

    @Override
    public class_1297 createEntity(class_1937 level, class_1297 from, class_1799 stack) {
        return new RelicItemEntity(level, from, stack);
    }

    public int getEntityLifespan(class_1799 stack, class_1937 level) { return Integer.MAX_VALUE; }

    /** Names used for each relic's power tooltip key, by index. */
    private static final String[] POWER = {"ai_apaec", "naylamp", "lanzon",
            "kon", "illapa", "amaru", "supay"};

    /** Once a second, refreshes the effect granted by this relic to the player carrying it. */
    @Override
    public void method_7888(class_1799 stack, class_3218 level, class_1297 e, @Nullable class_1304 slot) {
        if (level.method_8608() || !(e instanceof class_1657 p) || p.field_6012 % 20 != 0) return;
        // Indexes beyond 6 grant nothing. In case 1, && binds tighter than ||, so either condition
        // is still cancelled by gliding.
        switch (index) {
            case 0 -> give(p, class_1294.field_5910, 100);
            // Slow falling during a long fall (kept up until landing), never while gliding.
            case 1 -> { if ((p.field_6017 > 4.0 || p.method_6059(class_1294.field_5906) && !p.method_24828())
                            && !p.method_6128())
                        give(p, class_1294.field_5906, 60); }
            case 2 -> give(p, class_1294.field_5925, 320);
            case 3 -> give(p, class_1294.field_5904, 100);
            case 4 -> give(p, class_1294.field_5917, 100);
            // Only while in water.
            case 5 -> { if (p.method_5799()) {
                    give(p, class_1294.field_5923, 100);
                    give(p, class_1294.field_5900, 100);
                }
            }
            case 6 -> give(p, class_1294.field_5918, 100);
            default -> {}
        }
    }

    /** Grants or refreshes an ambient level-0 effect; a stronger effect, or one with
     *  more than 40 ticks left beyond the grant, is left alone. */
    private static void give(class_1657 p, class_6880<class_1291> e, int dur) {
        class_1293 cur = p.method_6112(e);
        // With dur 100, the effect is renewed once 60 or fewer ticks remain. Since checks run
        // every 20 ticks, it stays above about 40; with 320 it is renewed at 280. An amplifier
        // above 0 is never overwritten.
        if (cur == null || cur.method_5578() <= 0 && cur.method_5584() <= dur - 40)
            p.method_6092(new class_1293(e, dur, 0, true, false, true));
    }

    /**
     * The enchantment glint is always shown.
     */
    @Override
    public boolean method_7886(class_1799 stack) { return true; }

    @Override
    public void method_67187(class_1799 s, class_1792.class_9635 ctx, class_10712 display, Consumer<class_2561> tip, class_1836 flag) {
        tip.accept(class_2561.method_43471(method_7876() + ".desc").method_27695(class_124.field_1080, class_124.field_1056));
        // The shown number is 1-based.
        tip.accept(class_2561.method_43469("item.huacas.relic.number", index + 1).method_27692(class_124.field_1054));
        // Relics past the POWER table get no power line.
        if (index < POWER.length)
            tip.accept(class_2561.method_43469("item.huacas.relic.power",
                    class_2561.method_43471("item.huacas.relic_" + POWER[index] + ".power"))
                    .method_27692(class_124.field_1075));
        tip.accept(class_2561.method_43471("item.huacas.relic.power_spent").method_27692(class_124.field_1063));
        tip.accept(class_2561.method_43471("item.huacas.relic.tooltip").method_27692(class_124.field_1065));
    }
}
