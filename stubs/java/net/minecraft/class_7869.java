/** Stand-in for Minecraft's StructurePlacementCalculator (class_7869): the structure sets, noise and seed placements are decided with. */
package net.minecraft;

import java.util.List;

public final class class_7869 {
    private final class_7138 noiseConfig;
    private final long structureSeed;
    private final List<class_6880<class_7059>> structureSets;

    public class_7869(class_7138 noiseConfig, long structureSeed, List<class_6880<class_7059>> structureSets) {
        this.noiseConfig = noiseConfig;
        this.structureSeed = structureSeed;
        this.structureSets = List.copyOf(structureSets);
    }

    public List<class_6880<class_7059>> method_46697() { return structureSets; }

    public class_7138 method_46713() { return noiseConfig; }

    public long method_46714() { return structureSeed; }
}
