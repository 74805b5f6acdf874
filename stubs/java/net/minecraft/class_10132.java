package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ApplyEffectsConsumeEffect (class_10132): gives status effects when consumed. */
public final class class_10132 implements class_10134 {
    private final List<class_1293> effects;

    public class_10132(List<class_1293> effects) { this.effects = List.copyOf(effects); }

    @Override
    public boolean onConsume(class_1937 world, class_1799 stack, class_1309 user) {
        // There is no chance roll here: every effect is always given, whereas the game's effect
        // also carries a probability and gives nothing when the roll fails.
        boolean any = false;
        for (class_1293 e : effects)
            any |= user.method_6092(new class_1293(e.method_5579(), e.method_5584(), e.method_5578(), e.isAmbient(), e.shouldShowParticles(), e.shouldShowIcon()));
        return any;
    }
}
