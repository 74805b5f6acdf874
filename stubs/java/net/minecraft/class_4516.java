/** Stand-in for Minecraft's TestContext (class_4516): a game test's helper, with positions relative to the test origin and checks run by tick. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_4516 {
    private final class_3218 world;
    private final class_2338 origin;
    private final List<Scheduled> scheduled = new ArrayList<>();
    private long tick;
    private boolean completed;
    @Nullable private Throwable failure;

    public class_4516(class_3218 world, class_2338 origin) {
        this.world = world;
        this.origin = origin;
    }

    public class_3218 method_35943() { return world; }

    /**
     * Only the origin is added here. The game's test context also turns the position by the test's
     * rotation, which this stub ignores.
     */
    public class_2338 method_36052(class_2338 relative) { return relative.method_10069(origin.method_10263(), origin.method_10264(), origin.method_10260()); }

    public class_2680 method_35980(class_2338 relative) { return world.method_8320(method_36052(relative)); }

    public void method_35986(class_2338 relative, class_2680 state) { world.method_8652(method_36052(relative), state, 3); }

    public void method_35984(class_2338 relative, class_2248 block) { method_35986(relative, block.method_9564()); }

    /** Creates the entity at the bottom centre of the block and adds it to the world. */
    public <E extends class_1297> E method_35964(class_1299<E> type, class_2338 relative) {
        class_2338 pos = method_36052(relative);
        E entity = type.method_5883(world, class_3730.field_16474);
        if (entity == null) throw new IllegalStateException("Could not create entity of type " + type);
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, entity.method_36454(), 0f);
        world.method_8649(entity);
        return entity;
    }

    /** A player in the test world, in the given game mode; it is not added to the world. */
    public class_1657 method_36021(class_1934 gameMode) {
        class_3222 player = new class_3222(world.method_8503(), world, "test-mock-player", UUID.randomUUID());
        player.changeGameMode(gameMode);
        return player;
    }

    /** Runs the task that many ticks from now. */
    public void method_36003(long ticks, Runnable task) { scheduled.add(new Scheduled(tick + ticks, task)); }

    public void method_36036() { completed = true; }

    /** Fails the test with the message. */
    public void method_73071(String message) {
        AssertionError error = new AssertionError(message);
        if (failure == null) failure = error;
        throw error;
    }

    /** Advances one tick and runs the tasks now due; a task that throws fails the test. */
    public void tick() {
        tick++;
        List<Scheduled> due = new ArrayList<>();
        scheduled.removeIf(s -> s.at <= tick && due.add(s));
        for (Scheduled s : due) {
            try {
                s.task.run();
            } catch (Throwable t) {
                if (failure == null) failure = t;
            }
        }
    }

    public boolean isCompleted() { return completed; }

    @Nullable public Throwable failure() { return failure; }

    private record Scheduled(long at, Runnable task) {}
}
