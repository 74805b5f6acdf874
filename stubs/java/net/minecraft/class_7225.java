package net.minecraft;

import com.mojang.serialization.DynamicOps;

/** Stand-in for Minecraft's RegistryWrapper (class_7225); only its WrapperLookup is used. */
public interface class_7225 {
    /** Stand-in for RegistryWrapper.WrapperLookup: access to a set of registries. */
    interface class_7874 {
        /** Ops for codecs that may refer to registry entries; the registries here are global, so the given ops serve as they are. */
        default <V> DynamicOps<V> method_57093(DynamicOps<V> delegate) { return delegate; }
    }
}
