/*
 * Rolls a player's bonus fortune levels from a RollProfile. A primary roll adds its configured
 * levels, each successful additional roll adds one level and one hit, and a jackpot roll adds its
 * levels but is limited by a per-player cooldown. That cooldown is the only state, held per
 * service instance and keyed by player UUID, and clear drops a player's entry. Each call returns
 * an Outcome with the total bonus, the hit count and whether the jackpot fired.
 */
package com.calrivex.ascendersroad.core.road.effect.fortune;

import com.calrivex.ascendersroad.core.random.ChanceRoller;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.session.CooldownTracker;
import com.calrivex.ascendersroad.core.time.TickClock;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class FortuneRollService {
    private final CooldownTracker<UUID> jackpotCooldowns = new CooldownTracker<>();

    public Outcome roll(
        UUID playerId,
        RollProfile profile,
        ChanceRoller rolls,
        TickClock clock
    ) {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(profile, "profile");
        Objects.requireNonNull(rolls, "rolls");
        Objects.requireNonNull(clock, "clock");

        int bonusFortune = 0;
        int additionalHits = 0;

        PrimaryRoll primary = profile.primary();
        // The primary chance is rolled only when the profile has a primary roll.
        if (primary != null && rolls.succeeds(primary.chance())) {
            bonusFortune += primary.fortuneLevels();
        }

        // Each additional roll counts on its own: with three chances of which two succeed,
        // bonusFortune and additionalHits both rise by 2.
        for (ChancePercent chance : profile.additionalRolls()) {
            if (rolls.succeeds(chance)) {
                bonusFortune++;
                additionalHits++;
            }
        }

        boolean jackpotTriggered = false;
        JackpotRoll jackpot = profile.jackpot();
        if (jackpot != null) {
            long now = clock.now();
            // The cooldown is checked first, so during a cooldown the jackpot chance is not rolled
            // at all and no random draw is used.
            if (jackpotCooldowns.isReady(playerId, now) && rolls.succeeds(jackpot.chance())) {
                bonusFortune += jackpot.fortuneLevels();
                jackpotTriggered = true;
                // The cooldown is armed only on a win, for the jackpot's duration in ticks counted
                // from this roll's clock time.
                jackpotCooldowns.arm(playerId, jackpot.cooldown().toTicks(), now);
            }
        }

        return new Outcome(bonusFortune, additionalHits, jackpotTriggered);
    }

    public void clear(UUID playerId) {
        jackpotCooldowns.clear(playerId);
    }

    /**
     * One roll that grants a fixed number of fortune levels on success; zero levels are allowed
     * and negative levels are rejected.
     */
    public record PrimaryRoll(ChancePercent chance, int fortuneLevels) {
        public PrimaryRoll {
            Objects.requireNonNull(chance, "chance");
            if (fortuneLevels < 0) {
                throw new IllegalArgumentException("Fortune levels cannot be negative");
            }
        }
    }

    /**
     * Like PrimaryRoll, but a win also starts the per-player cooldown that blocks further jackpots
     * until it expires.
     */
    public record JackpotRoll(ChancePercent chance, int fortuneLevels, Seconds cooldown) {
        public JackpotRoll {
            Objects.requireNonNull(chance, "chance");
            Objects.requireNonNull(cooldown, "cooldown");
            if (fortuneLevels < 0) {
                throw new IllegalArgumentException("Fortune levels cannot be negative");
            }
        }
    }

    /**
     * A null primary or jackpot means that roll is skipped. A null additionalRolls list becomes
     * empty, and any other list is copied into an immutable list, which List.copyOf refuses if it
     * holds null elements.
     */
    public record RollProfile(
        PrimaryRoll primary,
        List<ChancePercent> additionalRolls,
        JackpotRoll jackpot
    ) {
        public RollProfile {
            additionalRolls = additionalRolls == null
                ? List.of()
                : List.copyOf(additionalRolls);
        }
    }

    public record Outcome(
        int bonusFortune,
        int additionalHits,
        boolean jackpotTriggered
    ) {
        /**
         * Both counts are sums of non-negative amounts in roll, so a negative value can only come
         * from direct construction and is rejected.
         */
        public Outcome {
            if (bonusFortune < 0 || additionalHits < 0) {
                throw new IllegalArgumentException("Fortune roll counts cannot be negative");
            }
        }
    }
}
