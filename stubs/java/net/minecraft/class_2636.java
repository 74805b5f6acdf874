package net.minecraft;

/** Stand-in for Minecraft's MobSpawnerBlockEntity (class_2636): remembers the entity type it spawns (spawning is not modelled). */
public class class_2636 extends class_2586 implements class_8959 {
    class_1299<?> entityType;

    class_2636(class_2338 pos, class_2680 state) { super(pos, state); }

    /** The entity type it spawns (the host's view, for inspection). */
    public class_1299<?> entityType() { return entityType; }

    @Override
    public void method_46408(class_1299<?> type, class_5819 random) { this.entityType = type; }
}
