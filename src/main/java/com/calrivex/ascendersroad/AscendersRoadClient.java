/*
 * Client-only entry point, built only on the client distribution. It prepares client networking,
 * installs the default client API, initializes progress toasts, and hooks key-binding registration
 * onto the mod bus.
 */
package com.calrivex.ascendersroad;

import com.calrivex.ascendersroad.api.client.AscendersRoadClientApiProvider;
import com.calrivex.ascendersroad.client.ARKeyBindings;
import com.calrivex.ascendersroad.client.extension.DefaultAscendersRoadClientApi;
import com.calrivex.ascendersroad.client.network.ClientNetworkBootstrap;
import com.calrivex.ascendersroad.client.toast.ProgressToasts;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(value = AscendersRoad.MOD_ID, dist = Dist.CLIENT)
public final class AscendersRoadClient {

    public AscendersRoadClient(IEventBus modBus, ModContainer container) {
        AscendersRoad.LOGGER.info("Ascender's Road client initializing");
        ClientNetworkBootstrap.initialize();
        AscendersRoadClientApiProvider.install(new DefaultAscendersRoadClientApi());
        ProgressToasts.init();

        // Only a listener is added here; the key mappings themselves are registered later, when
        // the bus fires its registration event.
        modBus.addListener(ARKeyBindings::onRegisterKeyMappings);
    }
}
