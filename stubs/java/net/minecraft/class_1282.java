package net.minecraft;

/** Stand-in for Minecraft's DamageSource (class_1282): a damage type with the entities and position behind a hit. */
public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source, attacker;
    private final class_243 position;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type; this.source = source; this.attacker = attacker; this.position = position;
    }

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) { this(type, source, attacker, null); }
    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }
    public class_1282(class_6880<class_8110> type) { this(type, null, null); }

    public String method_5525() { return type.comp_349().messageId(); }
    /** The entity that dealt the hit directly (a projectile, or the attacker itself). */
    public class_1297 method_5526() { return source; }
    /** The entity responsible for the hit. */
    public class_1297 method_5529() { return attacker; }
    public class_243 method_5510() { return position != null ? position : source != null ? source.method_73189() : null; }
    public boolean method_48789(class_6862<class_8110> tag) { return type.method_40220(tag); }
    public boolean method_49708(class_5321<class_8110> key) { return type.method_40225(key); }

    @Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
