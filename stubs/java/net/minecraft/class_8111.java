/*
 * Holds only thirteen of the game's damage type keys, each paired with its message id;
 * createRegistry has no counterpart in the game, which loads damage types as data.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's DamageTypes (class_8111): keys of the vanilla damage types and their message ids. */
public final class class_8111 {
    private static final Map<class_5321<class_8110>, String> MESSAGE_IDS = new LinkedHashMap<>();

    public static final class_5321<class_8110> field_42335 = key("in_fire", "inFire");
    public static final class_5321<class_8110> field_42337 = key("on_fire", "onFire");
    public static final class_5321<class_8110> field_42340 = key("in_wall", "inWall");
    public static final class_5321<class_8110> LAVA = key("lava", "lava");
    public static final class_5321<class_8110> FALL = key("fall", "fall");
    public static final class_5321<class_8110> GENERIC_KILL = key("generic_kill", "genericKill");
    public static final class_5321<class_8110> MAGIC = key("magic", "magic");
    public static final class_5321<class_8110> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic");
    public static final class_5321<class_8110> MOB_ATTACK = key("mob_attack", "mob");
    public static final class_5321<class_8110> PLAYER_ATTACK = key("player_attack", "player");
    public static final class_5321<class_8110> THROWN = key("thrown", "thrown");
    public static final class_5321<class_8110> EXPLOSION = key("explosion", "explosion");
    public static final class_5321<class_8110> PLAYER_EXPLOSION = key("player_explosion", "explosion.player");

    private class_8111() { }

    private static class_5321<class_8110> key(String path, String messageId) {
        class_5321<class_8110> key = class_5321.method_29179(class_7924.DAMAGE_TYPE, class_2960.method_60655("minecraft", path));
        MESSAGE_IDS.put(key, messageId);
        return key;
    }

    /** A damage-type registry holding the vanilla types, for a registry manager that has none. */
    public static class_2378<class_8110> createRegistry() {
        class_2378<class_8110> registry = new class_2378<>(class_7924.DAMAGE_TYPE);
        MESSAGE_IDS.forEach((key, id) -> class_2378.registerReference(registry, key, new class_8110(id)));
        return registry;
    }
}
