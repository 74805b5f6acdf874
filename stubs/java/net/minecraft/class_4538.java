/** Stand-in for Minecraft's WorldView (class_4538): a readable world with registries, heightmaps and a side. */
package net.minecraft;

public interface class_4538 extends class_1941, class_3746 {
    class_5455 method_30349();

    boolean method_8608();

    /** One above the highest block of the column that the heightmap type counts. */
    int method_8624(class_2902.class_2903 type, int x, int z);

    @Override
    default class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }
}
