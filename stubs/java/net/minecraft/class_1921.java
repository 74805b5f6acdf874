package net.minecraft;

import java.util.Objects;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's RenderLayer (class_1921): a named render setup, optionally bound to a texture; a plain value. */
public class class_1921 {
    private final String name;
    private final @Nullable class_2960 texture;

    public class_1921(String name, @Nullable class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public String getName() { return name; }
    public @Nullable class_2960 getTexture() { return texture; }

    @Override public boolean equals(Object o) { return o instanceof class_1921 l && l.name.equals(name) && Objects.equals(l.texture, texture); }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public String toString() { return "RenderLayer[" + name + (texture == null ? "" : ", " + texture) + "]"; }
}
