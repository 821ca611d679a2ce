/*
 * Common-side entry point, built by the mod loader with the mod event bus and this mod's
 * container. The constructor registers mob effects, data components, attachments, network
 * payloads, config and data maps on that bus, then installs the default server API.
 */
package com.calrivex.ascendersroad;

import com.mojang.logging.LogUtils;
import com.calrivex.ascendersroad.api.AscendersRoadApiProvider;
import com.calrivex.ascendersroad.core.ARDataComponents;
import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARMobEffects;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.extension.DefaultAscendersRoadApi;
import com.calrivex.ascendersroad.core.network.ARPayloadRegistration;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(AscendersRoad.MOD_ID)
public final class AscendersRoad {

    public static final String MOD_ID = "ascenders_road";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AscendersRoad(IEventBus modBus, ModContainer container) {
        LOGGER.info("Ascender's Road core initializing");
        ARMobEffects.register(modBus);
        ARDataComponents.register(modBus);
        ARAttachments.register(modBus);
        ARPayloadRegistration.register(modBus);
        ConfigCoordinator.register(modBus, container);
        ARDataMaps.register(modBus);
        // Installed last, after every registry call above has returned. install throws if an API
        // is already present, so this constructor can succeed only once per run. Until this line,
        // AscendersRoadApi.getInstance() throws.
        AscendersRoadApiProvider.install(new DefaultAscendersRoadApi());
    }

    /**
     * Puts a path under this mod's namespace: id("road") gives ascenders_road:road.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

}
