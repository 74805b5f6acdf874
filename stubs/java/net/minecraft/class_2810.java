/** Stand-in for Minecraft's StructureHolder (class_2810): which structures reach into a chunk. */
package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;

public interface class_2810 {
    /** Each structure whose start touches this chunk, with the packed positions of the chunks holding those starts. */
    Map<class_3195, LongSet> method_12179();
}
