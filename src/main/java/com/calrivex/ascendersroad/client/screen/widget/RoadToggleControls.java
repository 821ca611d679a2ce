package com.calrivex.ascendersroad.client.screen.widget;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.SettingsState;
import com.calrivex.ascendersroad.core.network.c2s.ToggleFavoredHandPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleGroveTenderPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleHexPayload;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Maps a road's owned-node count and the player's current {@link SettingsState} to a {@link
 * RoadToggleControl}, or empty when no toggleable ability there has unlocked yet.
 */
public final class RoadToggleControls {

    /**
     * Matched by equals against the road id of the card being resolved.
     */
    private static final ResourceLocation NATURE = AscendersRoad.id("lumberjack/nature");
    private static final ResourceLocation OCCULTIST = AscendersRoad.id("combat/occultist");
    private static final ResourceLocation FAVOR = AscendersRoad.id("enchanting/favor");

    private RoadToggleControls() {}

    /**
     * @param roadId which road's card this resolves for
     * @param ownedCount how many nodes of {@code roadId} the player owns
     * @param settings the player's current ability toggles
     * @return the toggle control to render on this card, or empty if none is unlocked
     */
    public static Optional<RoadToggleControl> resolve(
            ResourceLocation roadId, int ownedCount, SettingsState settings) {
        // Grove Tender needs 7 owned nodes, while the other two need only 1. The ids are distinct,
        // so at most one branch can match.
        if (roadId.equals(NATURE) && ownedCount >= 7) {
            // The state is captured when the control is built. The click asks the server for its
            // opposite, so a control kept after the state changes sends a stale request.
            boolean enabled = settings.groveTenderEnabled();
            return Optional.of(new RoadToggleControl(
                    label("grove_tender", enabled),
                    enabled,
                    () -> PacketDistributor.sendToServer(new ToggleGroveTenderPayload(!enabled))));
        }
        if (roadId.equals(OCCULTIST) && ownedCount >= 1) {
            boolean enabled = settings.hexEnabled();
            return Optional.of(new RoadToggleControl(
                    label("hex", enabled),
                    enabled,
                    () -> PacketDistributor.sendToServer(new ToggleHexPayload(!enabled))));
        }
        if (roadId.equals(FAVOR) && ownedCount >= 1) {
            boolean enabled = settings.favoredHandEnabled();
            return Optional.of(new RoadToggleControl(
                    label("favored_hand", enabled),
                    enabled,
                    () -> PacketDistributor.sendToServer(new ToggleFavoredHandPayload(!enabled))));
        }
        return Optional.empty();
    }

    private static Component label(String ability, boolean enabled) {
        // The key gains ".on" or ".off", e.g. "ui.ascenders_road.road_toggle.hex.on".
        return Component.translatable(
                "ui.ascenders_road.road_toggle." + ability + (enabled ? ".on" : ".off"));
    }
}
