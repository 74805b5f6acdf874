/** Stand-in for Minecraft's ScheduledTickView (class_10225): access to a world's block tick schedule. */
package net.minecraft;

public interface class_10225 {
    class_6762<class_2248> method_8397();

    default void method_64310(class_2338 pos, class_2248 block, int delay) { method_8397().schedule(pos, block, delay); }
}
