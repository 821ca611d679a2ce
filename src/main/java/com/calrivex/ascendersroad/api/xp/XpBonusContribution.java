/*
 * One named source's percentage bonus applied to an XP grant.
 */
package com.calrivex.ascendersroad.api.xp;

import net.minecraft.resources.ResourceLocation;

public record XpBonusContribution(ResourceLocation sourceId, double bonusPercent) {
}
