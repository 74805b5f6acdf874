/*
 * Carries three values from the code that creates it to the event's listeners: the command
 * dispatcher to add commands to, a build context and a command selection. All three are fixed at
 * construction and the getters return them unchanged.
 */
package com.leo.huacas.fabric.neoforge.neoforge.event;

import com.leo.huacas.fabric.neoforge.bus.api.Event;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/**
 * NeoForge's RegisterCommandsEvent — gives mods the command dispatcher together with the build context and
 * command selection so they can register commands.
 */
public class RegisterCommandsEvent extends Event {
    private final CommandDispatcher<class_2168> dispatcher;
    private final class_7157 context;
    private final class_2170.class_5364 selection;

    public RegisterCommandsEvent(CommandDispatcher<class_2168> dispatcher, class_7157 context,
            class_2170.class_5364 selection) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.selection = selection;
    }

    /**
     * This is the same dispatcher instance passed in, not a copy, so commands a listener registers
     * here land in the creator's dispatcher.
     */
    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    public class_7157 getBuildContext() {
        return context;
    }

    public class_2170.class_5364 getCommandSelection() {
        return selection;
    }
}
