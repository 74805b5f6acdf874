package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GeckoLib's RawAnimation: an ordered list of animation stages (name and loop type). */
public final class RawAnimation {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String name) { return then(name, LoopType.PLAY_ONCE); }

    public RawAnimation thenPlayAndHold(String name) { return then(name, LoopType.HOLD_ON_LAST_FRAME); }

    public RawAnimation thenLoop(String name) { return then(name, LoopType.LOOP); }

    /**
     * This method is private here, while GeckoLib exposes then(name, loop type) publicly;
     * GeckoLib's thenWait also has no counterpart here.
     */
    private RawAnimation then(String name, LoopType type) {
        stages.add(new Stage(name, type));
        return this;
    }

    public List<Stage> getAnimationStages() { return List.copyOf(stages); }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return "RawAnimation" + stages; }
}
