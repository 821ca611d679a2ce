/*
 * Collects named XP bonus percentages for one calculation and sums them, keeping at most one entry
 * per source id in insertion order. Callers add entries one at a time or in bulk, then read the
 * capped total or an unmodifiable snapshot of the accepted entries.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.api.event.DisciplineXpCalculatingEvent;
import com.calrivex.ascendersroad.api.xp.XpBonusContribution;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class XpModifierAccumulator {
   private final Map<ResourceLocation, XpBonusContribution> contributions = new LinkedHashMap<>();

   public boolean add(ResourceLocation sourceId, double bonusPercent) {
      // A rejected entry is reported only through the false result. A second entry for an id
      // already present is dropped, so the first value wins.
      if (sourceId == null || !Double.isFinite(bonusPercent) || bonusPercent < 0.0D) {
         return false;
      } else if (bonusPercent > DisciplineXpCalculatingEvent.MAX_CONTRIBUTION_PERCENT) {
         return false;
      } else if (this.contributions.containsKey(sourceId)) {
         return false;
      } else {
         this.contributions.put(sourceId, new XpBonusContribution(sourceId, bonusPercent));
         return true;
      }
   }

   public void addAll(List<XpBonusContribution> values) {
      for (XpBonusContribution value : values) {
         this.add(value.sourceId(), value.bonusPercent());
      }
   }

   public double totalBonusPercent() {
      double total = 0.0D;

      for (XpBonusContribution contribution : this.contributions.values()) {
         // Clamping at each step keeps the sum at or below 1,000,000; for example 700000 plus
         // 600000 yields 1000000.
         total = Math.min(1_000_000.0D, total + contribution.bonusPercent());
      }

      return total;
   }

   public List<XpBonusContribution> contributions() {
      return List.copyOf(this.contributions.values());
   }
}
