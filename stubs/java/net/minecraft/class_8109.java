package net.minecraft;

/** Stand-in for Minecraft's DamageSources (class_8109): makes damage sources from a level's damage-type registry. */
public class class_8109 {
    private final class_2378<class_8110> registry;
    private final class_1282 inFire, onFire, lava, magic, genericKill, fall;

    public class_8109(class_5455 registries) {
        // Creates the vanilla registry if it is missing; Minecraft throws instead.
        this.registry = registries.<class_8110>getOptional(class_7924.DAMAGE_TYPE)
                .orElseGet(() -> registries.add(class_8111.createRegistry()));
        inFire = new class_1282(entry(class_8111.field_42335));
        onFire = new class_1282(entry(class_8111.field_42337));
        lava = new class_1282(entry(class_8111.LAVA));
        magic = new class_1282(entry(class_8111.MAGIC));
        genericKill = new class_1282(entry(class_8111.GENERIC_KILL));
        fall = new class_1282(entry(class_8111.FALL));
    }

    private class_6880<class_8110> entry(class_5321<class_8110> key) {
        return registry.getEntry(key.method_29177()).orElseThrow(() -> new IllegalStateException("Missing damage type " + key.method_29177()));
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) { return new class_1282(entry(key), source, attacker); }

    public class_1282 method_48794() { return inFire; }
    public class_1282 method_48813() { return onFire; }
    public class_1282 method_48817() { return lava; }
    public class_1282 method_48831() { return magic; }
    public class_1282 method_51847() { return genericKill; }
    public class_1282 fall() { return fall; }
    public class_1282 method_48812(class_1309 attacker) { return create(class_8111.MOB_ATTACK, attacker, attacker); }
    public class_1282 method_48802(class_1657 attacker) { return create(class_8111.PLAYER_ATTACK, attacker, attacker); }
    public class_1282 method_48811(class_1297 projectile, class_1297 attacker) { return create(class_8111.THROWN, projectile, attacker); }
    public class_1282 method_48815(class_1297 source, class_1297 attacker) { return create(class_8111.INDIRECT_MAGIC, source, attacker); }

    public class_1282 method_48819(class_1297 source, class_1297 attacker) {
        // Player type only for player attackers; Minecraft uses it whenever source and attacker
        // are both non-null.
        return create(attacker instanceof class_1657 ? class_8111.PLAYER_EXPLOSION : class_8111.EXPLOSION, source, attacker);
    }
}
