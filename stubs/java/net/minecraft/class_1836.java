package net.minecraft;

/** Stand-in for Minecraft's TooltipType (class_1836): basic or advanced tooltips. */
public interface class_1836 {}
