package net.minecraft;

/** Stand-in for Minecraft's CameraSubmersionType (class_5636): what fluid the camera is in. */
public enum class_5636 {
    /**
     * The game also has lava and powder snow.
     */
    field_27886, // water
    field_27888  // none: the camera is not inside a fluid
}
