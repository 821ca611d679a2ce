/*
 * Each tick resolves the biome at the player's position and, the first time an eligible player
 * stands in a biome missing from their discovery set, records it and grants the configured XP. A
 * per-player last-seen map lets repeated ticks in the same biome return early, and forget clears a
 * player's entry. When XP is actually granted, award syncs the client; otherwise the discovery is
 * synced here with a full sync.
 */
package com.calrivex.ascendersroad.core.xp;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DiscoveryState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;
import com.calrivex.ascendersroad.core.util.SourceValidator;
import com.calrivex.ascendersroad.core.xp.award.CoreXpSources;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Server tick hook: grants a one-time discovery award on first entry into each biome. */
public final class BiomeDiscoveryTracker {
    private static final Map<UUID, ResourceLocation> lastSeen = new ConcurrentHashMap<>();

    private BiomeDiscoveryTracker() {}

    public static void tick(ServerPlayer player) {
        ResourceLocation biome = player.serverLevel().getBiome(player.blockPosition())
                .unwrapKey().map(ResourceKey::location).orElse(null);
        if (biome == null) return;
        if (biome.equals(lastSeen.get(player.getUUID()))) return;  // same biome as a previous tick
        // Checked after the same-biome test and before caching, so an ineligible player is never
        // cached and is rechecked each tick until eligible.
        if (!SourceValidator.isEligibleForProgression(player)) return;

        PlayerProgress p = ARAttachments.get(player);
        DiscoveryState ds = p.discoveries();
        if (ds.hasDiscovered(biome)) {
            lastSeen.put(player.getUUID(), biome);
            return;
        }

        // Copies the set before adding, so the previous DiscoveryState's set is not modified.
        Set<ResourceLocation> biomes = new HashSet<>(ds.discoveredBiomes());
        biomes.add(biome);
        ARAttachments.set(player, p.withDiscoveries(new DiscoveryState(biomes, ds.lastNightSurvivalDay())));
        lastSeen.put(player.getUUID(), biome);

        long amount = ConfigCoordinator.current().progression().biomeDiscoveryXp();
        if (amount > 0) {
            PlayerProgress beforeAward = ARAttachments.get(player);
            OverallXpService.award(player, amount, CoreXpSources.BIOME_DISCOVERY);
            // The identity check works because award stores a new PlayerProgress only when the
            // overall state changed, and the snapshot is taken after the discovery was saved.
            if (ARAttachments.get(player) == beforeAward) {
                // Nothing was granted (e.g. at the level cap), so award did not sync; send the discovery here.
                PlayerSyncSender.sendFullSync(player);
            } else {
                player.displayClientMessage(Component.translatable("biome." + biome.getNamespace() + "." + biome.getPath())
                        .append(Component.literal(" discovered: +" + amount + " XP")), true);
            }
        } else {
            // A zero or negative XP setting means no award and so no sync from award, so the new
            // discovery is sent directly.
            PlayerSyncSender.sendFullSync(player);
        }
    }

    /**
     * Only the cached biome is dropped, so the next tick rechecks it; stored discoveries are kept.
     */
    public static void forget(UUID playerId) {
        lastSeen.remove(playerId);
    }
}
