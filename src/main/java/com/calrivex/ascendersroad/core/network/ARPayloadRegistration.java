/*
 * Wires the mod's custom network payloads into NeoForge: register adds a mod-bus listener, and
 * when the payload registration event fires, that listener declares three server-to-client and ten
 * client-to-server payload types under one protocol version. Each entry pairs a payload's type id
 * with its stream codec and a handler. The clientbound handlers are static methods of
 * ClientboundPayloadRouter, which forward to whatever handler the client side installed. The
 * serverbound handlers are lambdas that pass the payload and context to the payload record's own
 * static handle method.
 */
package com.calrivex.ascendersroad.core.network;

import com.calrivex.ascendersroad.core.network.c2s.ChainAimPayload;
import com.calrivex.ascendersroad.core.network.c2s.ConfirmAscensionPayload;
import com.calrivex.ascendersroad.core.network.c2s.PurchaseNodePayload;
import com.calrivex.ascendersroad.core.network.c2s.SecondaryAbilityPayload;
import com.calrivex.ascendersroad.core.network.c2s.SelectRoadPayload;
import com.calrivex.ascendersroad.core.network.c2s.SpendPointPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleFavoredHandPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleGroveTenderPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleHexPayload;
import com.calrivex.ascendersroad.core.network.c2s.ToggleSfxPayload;
import com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload;
import com.calrivex.ascendersroad.core.network.s2c.ConfigSnapshotPayload;
import com.calrivex.ascendersroad.core.network.s2c.ProgressSyncPayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ARPayloadRegistration {

    // Version string handed to the payload registrar.
    public static final String PROTOCOL_VERSION = "8";

    private ARPayloadRegistration() {}

    /**
     * Must be called with the mod event bus before the payload registration event fires, or the
     * listener misses it and none of these payloads get registered.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(ARPayloadRegistration::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload below is declared through this one registrar and so shares this version,
        // so a change to any codec's wire format belongs with a change of PROTOCOL_VERSION.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // The router throws IllegalStateException for these payloads if one arrives before a
        // client handler has been installed.
        registrar.playToClient(ProgressSyncPayload.TYPE, ProgressSyncPayload.STREAM_CODEC,
                ClientboundPayloadRouter::handleProgressSync);
        registrar.playToClient(ConfigSnapshotPayload.TYPE, ConfigSnapshotPayload.STREAM_CODEC,
                ClientboundPayloadRouter::handleConfigSync);
        registrar.playToClient(ChainPreviewPayload.TYPE, ChainPreviewPayload.STREAM_CODEC,
                ClientboundPayloadRouter::handleChainPreview);

        // Each lambda only forwards to the payload's static handle, which decides threading and
        // which senders it acts on.
        registrar.playToServer(SpendPointPayload.TYPE, SpendPointPayload.STREAM_CODEC,
                (spendPayload, contextMain) -> SpendPointPayload.handle(spendPayload, contextMain));
        registrar.playToServer(ConfirmAscensionPayload.TYPE, ConfirmAscensionPayload.STREAM_CODEC,
                (confirmPayload, contextMain) -> ConfirmAscensionPayload.handle(confirmPayload, contextMain));
        registrar.playToServer(SelectRoadPayload.TYPE, SelectRoadPayload.STREAM_CODEC,
                (roadPayload, contextMain) -> SelectRoadPayload.handle(roadPayload, contextMain));
        registrar.playToServer(PurchaseNodePayload.TYPE, PurchaseNodePayload.STREAM_CODEC,
                (purchasePayload, contextMain) -> PurchaseNodePayload.handle(purchasePayload, contextMain));
        registrar.playToServer(ToggleSfxPayload.TYPE, ToggleSfxPayload.STREAM_CODEC,
                (sfxPayload, contextMain) -> ToggleSfxPayload.handle(sfxPayload, contextMain));
        registrar.playToServer(ToggleGroveTenderPayload.TYPE, ToggleGroveTenderPayload.STREAM_CODEC,
                (groveTenderPayload, contextMain) -> ToggleGroveTenderPayload.handle(groveTenderPayload, contextMain));
        registrar.playToServer(ToggleHexPayload.TYPE, ToggleHexPayload.STREAM_CODEC,
                (hexPayload, contextMain) -> ToggleHexPayload.handle(hexPayload, contextMain));
        registrar.playToServer(ToggleFavoredHandPayload.TYPE, ToggleFavoredHandPayload.STREAM_CODEC,
                (favoredHandPayload, contextMain) -> ToggleFavoredHandPayload.handle(favoredHandPayload, contextMain));
        registrar.playToServer(SecondaryAbilityPayload.TYPE, SecondaryAbilityPayload.STREAM_CODEC,
                (secondaryPayload, contextMain) -> SecondaryAbilityPayload.handle(secondaryPayload, contextMain));
        registrar.playToServer(ChainAimPayload.TYPE, ChainAimPayload.STREAM_CODEC,
                (aimPayload, contextMain) -> ChainAimPayload.handle(aimPayload, contextMain));
    }
}
