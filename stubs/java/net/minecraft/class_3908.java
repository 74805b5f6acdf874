package net.minecraft;

/** Stand-in for Minecraft's NamedScreenHandlerFactory (class_3908): makes the menu a player opens, with its title. */
public interface class_3908 {
    class_2561 method_5476();

    /** Builds the menu for a player (ScreenHandlerFactory.createMenu). */
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
