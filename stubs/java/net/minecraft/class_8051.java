package net.minecraft;

/** Stand-in for Minecraft's EquipmentType (class_8051): the kind of armour piece. */
public enum class_8051 {
    field_41934, // helmet
    field_41935, // chestplate
    field_41936, // leggings
    field_41937, // boots
    field_48838; // body armour (for animals)

    /** The slot the piece is worn in. */
    class_1304 slot() {
        return switch (this) {
            case field_41934 -> class_1304.field_6169;
            case field_41935 -> class_1304.field_6174;
            case field_41936 -> class_1304.field_6172;
            case field_41937 -> class_1304.field_6166;
            // Throws here; Minecraft maps body armour to the body slot.
            case field_48838 -> throw new UnsupportedOperationException("stand-in: body armour has no slot here");
        };
    }
}
