/** Stand-in for Minecraft's TestableWorld (class_3746): world reads used by feature placement. */
package net.minecraft;

public interface class_3746 {
    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);
}
