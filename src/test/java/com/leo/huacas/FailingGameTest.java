/*
 * A game test on huacas:empty, limited to 20 ticks, whose one scheduled action fails with the text
 * GameTestsTest expects.
 */
package com.leo.huacas;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_4516;

/** A game test made to fail, registered beside the mod's suite by the test class path's fabric.mod.json. */
public class FailingGameTest {
    @GameTest(structure = "huacas:empty", maxTicks = 20)
    public void madeToFail(class_4516 h) {
        h.method_36003(5L, () -> h.method_73071("made to fail"));
    }
}
