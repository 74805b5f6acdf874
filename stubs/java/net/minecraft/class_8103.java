/*
 * Only eight of the game's damage type tag keys exist here.
 */
package net.minecraft;

/** Stand-in for Minecraft's DamageTypeTags (class_8103): the damage type tags the mod names. */
public final class class_8103 {
    private class_8103() {}

    public static final class_6862<class_8110> field_42242 = of("bypasses_invulnerability");
    public static final class_6862<class_8110> field_42246 = of("is_fire");
    public static final class_6862<class_8110> field_42247 = of("is_projectile");
    public static final class_6862<class_8110> field_42249 = of("is_explosion");
    public static final class_6862<class_8110> field_42250 = of("is_fall");
    public static final class_6862<class_8110> field_42251 = of("is_drowning");
    public static final class_6862<class_8110> field_42253 = of("is_lightning");
    public static final class_6862<class_8110> field_56242 = of("field_56242");

    private static class_6862<class_8110> of(String id) { return class_6862.method_40092(class_7924.DAMAGE_TYPE, class_2960.method_60655("minecraft", id)); }
}
