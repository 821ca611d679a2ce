package com.calrivex.ascendersroad.core.xp;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.DiscoveryState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.model.ProgressionSettings;
import com.calrivex.ascendersroad.core.util.SourceValidator;
import com.calrivex.ascendersroad.core.xp.award.CoreXpSources;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server tick hook for night survival: a player earns a one-time award for surviving a
 * full night, from the start of the night until the following morning.
 *
 * <p>A night is identified by {@code game_day = dayTime / 24000}. When the time of day is
 * within the first {@link #MARK_WINDOW_TICKS} of the night range the player is marked;
 * the marked night is paid out once the clock has rolled into the next day.
 * Invalidating the mark before then forfeits the reward.
 */
public final class NightSurvivalTracker {
    private NightSurvivalTracker() {}

    private static final long DAY_LENGTH = 24_000L;
    static final long MARK_WINDOW_TICKS = 1200L;  // 60s into the night
    /** Server-only: night mark awaiting the next day. Not persisted progress. */
    private static final Map<UUID, Long> pendingNight = new ConcurrentHashMap<>();

    public static void tick(ServerPlayer player) {
        ProgressionSettings settings = ConfigCoordinator.current().progression();
        long amount = settings.nightSurvivalXp();
        // Returning here skips both marking and payout. A mark already held stays until the award
        // is positive again.
        if (amount <= 0) return;

        long dayTime = player.serverLevel().getDayTime();
        // Day time keeps counting across days, so a dayTime of 37000 is day 1 at time 13000.
        long gameDay = dayTime / DAY_LENGTH;
        long timeOfDay = dayTime % DAY_LENGTH;
        int nightStart = settings.nightStartTime();
        UUID id = player.getUUID();

        if (isNight(timeOfDay, nightStart)) {
            if (player.isSleeping() && !settings.nightSurvivalAllowsSleep()) {
                pendingNight.remove(id); // skipping the night forfeits the reward
                return;
            }
            // A mark needs no existing mark, a tick inside the window, an eligible player and a
            // night later than the last one rewarded. A player who arrives after the window earns
            // nothing for that night.
            if (!pendingNight.containsKey(id)
                    && isWithinMarkWindow(timeOfDay, nightStart)
                    && SourceValidator.isEligibleForProgression(player)
                    && ARAttachments.get(player).discoveries().lastNightSurvivalDay() < gameDay) {
                pendingNight.put(id, gameDay);
            }
            return;
        }

        // The first daytime tick consumes the mark whether or not it pays.
        Long markedDay = pendingNight.remove(id);
        if (markedDay == null) return;
        // Survived night markedDay completely once the clock rolls into the next day.
        // A stale mark, older than the previous night, is dropped without a payout.
        if (markedDay != gameDay - 1 || !SourceValidator.isEligibleForProgression(player)) {
            return;
        }
        PlayerProgress p = ARAttachments.get(player);
        DiscoveryState ds = p.discoveries();
        if (ds.lastNightSurvivalDay() >= markedDay) return; // night already rewarded
        // Recording markedDay before awarding keeps this night from being marked or paid again.
        ARAttachments.set(player, p.withDiscoveries(new DiscoveryState(ds.discoveredBiomes(), markedDay)));
        OverallXpService.award(player, amount, CoreXpSources.NIGHT_SURVIVAL);
        player.displayClientMessage(Component.literal("Night survived: +" + amount + " XP"), true);
    }

    /** Discards an in-progress night mark. */
    public static void invalidate(UUID playerId) {
        pendingNight.remove(playerId);
    }

    /** The night range is {@code [nightStart, DAY_LENGTH)}. */
    static boolean isNight(long timeOfDay, int nightStart) {
        // Night never wraps past midnight. With nightStart 13000 it covers 13000-23999 and ends
        // when the day counter rolls over. A nightStart of 24000 or more means there is no night.
        return timeOfDay >= nightStart;
    }

    static boolean isWithinMarkWindow(long timeOfDay, int nightStart) {
        return timeOfDay >= nightStart && timeOfDay < nightStart + MARK_WINDOW_TICKS;
    }
}
