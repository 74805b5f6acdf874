/** Stand-in for Minecraft's StructurePiecesHolder (class_6130): collects the pieces of a structure start. */
package net.minecraft;

@FunctionalInterface
public interface class_6130 {
    void method_35462(class_3443 piece);
}
