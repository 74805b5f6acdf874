/*
 * Shared helpers for the items tests: a fixed corner of the overworld, players that join onto a
 * small stone floor there with empty inventories, block reads and writes, right-click helpers, and
 * the chat text a player has received, resolved to plain strings.
 */
package com.leo.huacas.items;

import com.leo.huacas.Host;

import java.util.List;

import net.minecraft.*;

/** The items-and-blocks tests' own corner of the shared world (x and z near 6000, high above the ground and any site), its players and what they see. */
final class Spot {
    /**
     * The floor is laid at Y - 1 = 199, so players stand at height 200.
     */
    static final int X = 6000, Y = 200, Z = 6000;

    private Spot() {}

    static class_3218 world() { return Host.server().method_30002(); }

    static class_2338 at(int dx, int dy, int dz) { return new class_2338(X + dx, Y + dy, Z + dz); }

    /**
     * Flags 3 make the change update neighbours and reach clients.
     */
    static void set(class_2338 pos, class_2680 state) { world().method_8652(pos, state, 3); }

    static class_2680 state(class_2338 pos) { return world().method_8320(pos); }

    /** A player standing on a 3x3 floor at the offset, with an empty inventory. */
    static class_3222 player(String name, int dx, int dz) {
        class_3222 p = Host.join(name);
        // A 3x3 stone floor one block below the standing height, centred on the offset.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) set(at(dx + x, -1, dz + z), class_2246.field_10340.method_9564());
        // Placed at the centre of the block with yaw and pitch 0, facing south; QuipuGuideTest
        // relies on that heading.
        p.method_5808(X + dx + 0.5, Y, Z + dz + 0.5, 0f, 0f);
        // The inventory is emptied so nothing from an earlier join with the same name is carried
        // in.
        p.method_31548().method_5448();
        return p;
    }

    static void leave(class_3222 p) { Host.server().disconnect(p); }

    /** Right-click in the air with the stack in the main hand. */
    static class_1269 use(class_3222 p, class_1799 stack) {
        p.method_6122(class_1268.field_5808, stack);
        return PlayerInteractions.useItem(p, class_1268.field_5808);
    }

    /** Right-click on the top of the block with the stack in the main hand. */
    static class_1269 useOn(class_3222 p, class_1799 stack, class_2338 pos) {
        p.method_6122(class_1268.field_5808, stack);
        return PlayerInteractions.useItemOn(p, class_1268.field_5808, pos, class_2350.field_11036);
    }

    /**
     * Resolves a translatable text with its arguments to a string, the same form chat and last
     * give, so tests compare strings.
     */
    static String text(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }

    static class_2561 key(String key) { return class_2561.method_43471(key); }

    static List<String> chat(class_3222 p) { return p.messages().stream().map(class_2561::getString).toList(); }

    /**
     * Throws if the player has received no message yet.
     */
    static String last(class_3222 p) { return chat(p).get(chat(p).size() - 1); }
}
