package net.minecraft;

/** Stand-in for Minecraft's SoundCategory (class_3419). */
public enum class_3419 {
    /**
     * Only five of Minecraft's sound categories; its others, such as master and weather, are
     * absent here.
     */
    field_15247("music"), field_15245("block"), field_15251("hostile"), field_15248("player"), field_15254("neutral");

    private final String id;
    class_3419(String id) { this.id = id; }
    @Override public String toString() { return id; }
}
