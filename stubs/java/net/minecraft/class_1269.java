package net.minecraft;

/** Stand-in for Minecraft's ActionResult (class_1269): the outcome of a use/interaction. */
public enum class_1269 {
    field_5812, // success
    field_21466, // consume
    field_5811, // pass
    field_52423 // pass to the default block action
}
