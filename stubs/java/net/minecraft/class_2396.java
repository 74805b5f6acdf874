package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Stand-in for Minecraft's ParticleType (class_2396): a registered kind of particle and the codecs of its effects. */
public abstract class class_2396<T extends class_2394> {
    /** Codec of this type's effects (the fields next to "type"). */
    public abstract MapCodec<T> method_29138();

    public abstract class_9139<class_9129, T> method_56179();

    @Override public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return "ParticleType[" + (id == null ? "unregistered" : id) + "]";
    }
}
