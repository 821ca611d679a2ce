/*
 * Client key handling: registers a menu key and a secondary-ability key, and on each client tick
 * turns them into actions. The menu key opens AscensionScreen; the secondary key's held state and
 * the block it aims at are sent to the server only when they change, with secondaryHeld and
 * lastAim remembering the last values sent. When there is no player, that remembered state and the
 * chain preview are reset.
 */
package com.calrivex.ascendersroad.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.calrivex.ascendersroad.client.screen.AscensionScreen;
import com.calrivex.ascendersroad.client.state.ClientChainPreview;
import com.calrivex.ascendersroad.core.network.c2s.ChainAimPayload;
import com.calrivex.ascendersroad.core.network.c2s.SecondaryAbilityPayload;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class ARKeyBindings {
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.ascenders_road.open_menu",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.ascenders_road");

    public static final KeyMapping SECONDARY_ABILITY = new KeyMapping(
            "key.ascenders_road.secondary_ability",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            "key.categories.ascenders_road");

    private static boolean secondaryHeld = false;
    private static BlockPos lastAim = null;

    private ARKeyBindings() {
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU);
        event.register(SECONDARY_ABILITY);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Drains every queued press so clicks do not pile up; presses made while another screen is
        // open or with no player are discarded.
        while (OPEN_MENU.consumeClick()) {
            if (mc.screen == null && mc.player != null) {
                mc.setScreen(new AscensionScreen());
            }
        }

        // Because of this reset, the first tick after a player appears sends a held payload only
        // if the key is down, and an aim payload only if a block is targeted.
        if (mc.player == null) {
            secondaryHeld = false;
            lastAim = null;
            ClientChainPreview.clear();
            return;
        }

        boolean held = SECONDARY_ABILITY.isDown();
        // Edge-triggered: one payload per press and one per release, not one per tick.
        if (held != secondaryHeld) {
            secondaryHeld = held;
            PacketDistributor.sendToServer(new SecondaryAbilityPayload(held));
        }

        BlockPos aim = null;
        // Aim is tracked only while the key is held; releasing it makes aim null, which sends an
        // empty aim and clears the preview.
        if (held && mc.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            aim = hit.getBlockPos();
        }
        if (!Objects.equals(aim, lastAim)) {
            lastAim = aim;
            if (aim == null) {
                ClientChainPreview.clear();
            }
            PacketDistributor.sendToServer(new ChainAimPayload(Optional.ofNullable(aim)));
        }
    }
}
