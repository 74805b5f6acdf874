package net.minecraft;

/** Stand-in for Minecraft's VehicleInventory (class_7265): a vehicle with an inventory and a bounding box. */
public interface class_7265 {
    class_238 method_5829();
}
