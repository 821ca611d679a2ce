/*
 * Registers the mod's command tree with the server's dispatcher each time NeoForge fires
 * RegisterCommandsEvent, through the annotated event bus subscription.
 */
package com.calrivex.ascendersroad.core.command;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "ascenders_road")
public final class ARCommands {
    private ARCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(ARCommandTree.build());
    }
}
