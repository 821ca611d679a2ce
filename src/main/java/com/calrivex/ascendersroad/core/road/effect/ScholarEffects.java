/*
 * Looks up the Scholar road module for the given discipline and resolves the player's bonuses from
 * their progress, keeping no state of its own.
 */
package com.calrivex.ascendersroad.core.road.effect;

import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;

public final class ScholarEffects {
	private ScholarEffects() {}

	public static ScholarRoad.Bonuses resolve(PlayerProgress progress, DisciplineType discipline) {
		return ScholarRoad.forDiscipline(discipline).resolve(progress);
	}
}
