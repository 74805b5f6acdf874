package net.minecraft;

/** Stand-in for Minecraft's JumpControl (class_1334): a pending jump request, handed to the mob once a tick. */
public class class_1334 {
    protected final class_1308 entity;
    private boolean active;

    public class_1334(class_1308 entity) { this.entity = entity; }

    public void method_6233() { active = true; }

    public void tick() {
        entity.setJumping(active);
        active = false;
    }
}
