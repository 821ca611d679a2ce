/*
 * Decides how much XP a player earns for killing another player. Disabled PvP XP and self-kills
 * give nothing. Each ordered killer and victim pair then has to pass a tick-based cooldown held in
 * one shared CooldownTracker. The XP grows with the victim's overall level, ascension and summed
 * discipline levels. clearPlayer drops every tracked pair that involves a given player.
 */
package com.calrivex.ascendersroad.core.combat;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.model.CombatSettings;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.session.CooldownTracker;
import com.calrivex.ascendersroad.core.time.TickClock;

import java.util.Objects;
import java.util.OptionalLong;
import java.util.UUID;

public final class PvpRewardPolicy {

    /**
     * Capacity passed to the CooldownTracker that holds the per-pair cooldowns.
     */
    public static final int DEFAULT_MAX_TRACKED_PAIRS = 1024;

    private final CooldownTracker<Pair> cooldowns;

    public PvpRewardPolicy() {
        this(DEFAULT_MAX_TRACKED_PAIRS);
    }

    /**
     * Package-private, so other code in this package can choose a different tracker capacity.
     */
    PvpRewardPolicy(int maxTrackedPairs) {
        this.cooldowns = new CooldownTracker<>(maxTrackedPairs);
    }

    public OptionalLong reward(
            UUID killerId,
            UUID victimId,
            PlayerProgress victimProgress,
            CombatSettings settings,
            TickClock clock) {
        Objects.requireNonNull(killerId, "killerId");
        Objects.requireNonNull(victimId, "victimId");
        Objects.requireNonNull(victimProgress, "victimProgress");
        Objects.requireNonNull(settings, "settings");
        Objects.requireNonNull(clock, "clock");

        // Self-kills are refused before any cooldown is armed, so they never consume a tracker
        // slot.
        if (!settings.pvpXpEnabled() || killerId.equals(victimId)) {
            return OptionalLong.empty();
        }

        // Pair is an ordered record, so A killing B and B killing A are tracked as separate
        // cooldowns.
        Pair pair = new Pair(killerId, victimId);
        long now = clock.now();
        // Converts seconds to ticks at 20 ticks per second, so 30 seconds becomes 600 ticks.
        long cooldownTicks = settings.pvpCooldownSeconds() * 20L;
        // A false result from tryArm means no reward for this kill. The cooldown check comes
        // before the XP is computed.
        if (!cooldowns.tryArm(pair, cooldownTicks, now)) {
            return OptionalLong.empty();
        }

        long disciplineLevels = 0L;
        for (DisciplineType type : DisciplineType.values()) {
            disciplineLevels += victimProgress.discipline(type).level();
        }
        // For example, base 10, victim level 5 at 2 per level, ascension 1 at 50, and 12
        // discipline levels at 1 each give 10 + 10 + 50 + 12 = 82.
        long xp = settings.pvpBaseXp()
                + victimProgress.overall().level() * settings.pvpXpPerLevel()
                + victimProgress.overall().ascension() * settings.pvpXpPerAscension()
                + disciplineLevels * settings.pvpXpPerDisciplineLevel();
        return OptionalLong.of(xp);
    }

    public void clearPlayer(UUID playerId) {
        Objects.requireNonNull(playerId, "playerId");
        // Matches the player as either killer or victim.
        cooldowns.clearIf(pair -> pair.killerId().equals(playerId) || pair.victimId().equals(playerId));
    }

    record Pair(UUID killerId, UUID victimId) {
        Pair {
            Objects.requireNonNull(killerId, "killerId");
            Objects.requireNonNull(victimId, "victimId");
        }
    }
}
