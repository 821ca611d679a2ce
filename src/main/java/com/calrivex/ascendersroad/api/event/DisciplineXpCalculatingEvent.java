/*
 * Event that collects percentage bonuses for a pending discipline XP grant. It carries the player,
 * the discipline, the award source and the base amount, and it accumulates one contribution per
 * source id. Listeners call addBonusPercent, and the caller later reads contributions() to get an
 * immutable snapshot.
 */
package com.calrivex.ascendersroad.api.event;

import com.calrivex.ascendersroad.api.xp.XpBonusContribution;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class DisciplineXpCalculatingEvent extends Event {

    /**
     * Inclusive upper limit for a single bonus percent; addBonusPercent refuses anything larger.
     */
    public static final double MAX_CONTRIBUTION_PERCENT = 1_000_000.0D;

    private final ServerPlayer player;
    private final ResourceLocation disciplineId;
    private final ResourceLocation awardSourceId;
    /**
     * Stored without validation, so it may be zero or negative.
     */
    private final long baseAmount;
    /**
     * The map is keyed by source id, so each source counts at most once. LinkedHashMap keeps
     * contributions in the order they were accepted.
     */
    private final Map<ResourceLocation, XpBonusContribution> contributions = new LinkedHashMap<>();

    public DisciplineXpCalculatingEvent(
            ServerPlayer player,
            ResourceLocation disciplineId,
            ResourceLocation awardSourceId,
            long baseAmount
    ) {
        this.player = Objects.requireNonNull(player, "player");
        this.disciplineId = Objects.requireNonNull(disciplineId, "disciplineId");
        this.awardSourceId = Objects.requireNonNull(awardSourceId, "awardSourceId");
        this.baseAmount = baseAmount;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public ResourceLocation disciplineId() {
        return this.disciplineId;
    }

    public ResourceLocation awardSourceId() {
        return this.awardSourceId;
    }

    public long baseAmount() {
        return this.baseAmount;
    }

    public boolean addBonusPercent(ResourceLocation sourceId, double bonusPercent) {
        Objects.requireNonNull(sourceId, "sourceId");
        // Rejects NaN, infinities, negatives, values above 1,000,000 and a repeated source id, and
        // the first value accepted for a source stays. For example, adding 25.0 for source a
        // returns true; then adding 10.0 for a returns false and 25.0 is kept. Zero is accepted.
        if (!Double.isFinite(bonusPercent) || bonusPercent < 0.0D || bonusPercent > MAX_CONTRIBUTION_PERCENT
                || this.contributions.containsKey(sourceId)) {
            return false;
        }

        this.contributions.put(sourceId, new XpBonusContribution(sourceId, bonusPercent));
        return true;
    }

    /**
     * Returns an immutable copy in insertion order; contributions added afterwards do not show up
     * in a list already returned.
     */
    public List<XpBonusContribution> contributions() {
        return List.copyOf(this.contributions.values());
    }
}
