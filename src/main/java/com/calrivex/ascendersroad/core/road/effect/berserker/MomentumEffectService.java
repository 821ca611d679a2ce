/*
 * Tracks each player's Momentum streak by UUID and turns the tracker's state into stacks, a
 * critical damage bonus and an expiry tick. Each qualifying kill advances the streak, using the
 * rank's duration in ticks as the window and capturing the rank. current reads the streak without
 * advancing it.
 */
package com.calrivex.ascendersroad.core.road.effect.berserker;

import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.value.BonusPercent;
import com.calrivex.ascendersroad.core.session.StreakTracker;

import java.util.Optional;
import java.util.UUID;

public final class MomentumEffectService {
	private final StreakTracker<UUID, BerserkerRoad.MomentumRank> streaks =
			new StreakTracker<>();

	public Outcome onQualifyingKill(
			UUID playerId, BerserkerRoad.MomentumRank rank, long now) {
		return outcome(streaks.advance(playerId, rank.duration().toTicks(), rank, now));
	}

	public Optional<Outcome> current(UUID playerId, long now) {
		return streaks.current(playerId, now).map(MomentumEffectService::outcome);
	}

	public void clear(UUID playerId) {
		streaks.clear(playerId);
	}

	private static Outcome outcome(
			StreakTracker.State<BerserkerRoad.MomentumRank> state) {
		// Stacks are capped by the captured rank. With 5 streak kills, a cap of 3 and 10 percent
		// per stack, the outcome is 3 stacks and a 30 percent bonus.
		int stacks = Math.min(
				state.count(), state.capturedValues().maximumStacks());
		return new Outcome(
				stacks,
				new BonusPercent(
						state.capturedValues().criticalDamagePerStack().value()
								* stacks),
				state.expiresAt());
	}

	public record Outcome(
			int stacks, BonusPercent criticalDamage, long expiresAt) {}
}
