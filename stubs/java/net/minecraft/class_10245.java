/** Stand-in for Minecraft's EntityLookupView (class_10245): entity queries on a server world. */
package net.minecraft;

public interface class_10245 extends class_1924 {
    class_3218 method_8410();
}
