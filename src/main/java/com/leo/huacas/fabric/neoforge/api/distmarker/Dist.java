package com.leo.huacas.fabric.neoforge.api.distmarker;

/**
 * NeoForge physical-side marker, providing the enum constants used by ported source.
 */
public enum Dist {
    /**
     * Ported source refers to these constants by name.
     */
    CLIENT,
    DEDICATED_SERVER
}
