package com.calrivex.ascendersroad.core.config.model;

import com.calrivex.ascendersroad.core.config.ConfigClamp;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer.ArtificerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.favor.FavorRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality.FrugalityRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement.ImbuementRoad;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;

public record EnchantingSettings(
        long tableXpPerLevel,
        long anvilXpPerLevel,
        ScholarRoad.Tuning scholar,
        FavorRoad.Tuning favor,
        ImbuementRoad.Tuning imbuement,
        FrugalityRoad.Tuning frugality,
        ArtificerRoad.Tuning artificer
) {
    /**
     * The table earns 45 XP per level and the anvil 30.
     */
    public static final EnchantingSettings DEFAULT = new EnchantingSettings(
            45L,
            30L,
            ScholarRoad.Tuning.defaults(),
            FavorRoad.Tuning.defaults(),
            ImbuementRoad.Tuning.defaults(),
            FrugalityRoad.Tuning.defaults(),
            ArtificerRoad.Tuning.defaults()
    );

    public EnchantingSettings {
        tableXpPerLevel = ConfigClamp.longValue(tableXpPerLevel, 0L, 1_000_000L);
        anvilXpPerLevel = ConfigClamp.longValue(anvilXpPerLevel, 0L, 1_000_000L);
        // There is one null check per road. A new tuning component needs its own line here, or a
        // null argument would stay null in the record.
        scholar = scholar == null ? ScholarRoad.Tuning.defaults() : scholar;
        favor = favor == null ? FavorRoad.Tuning.defaults() : favor;
        imbuement = imbuement == null ? ImbuementRoad.Tuning.defaults() : imbuement;
        frugality = frugality == null ? FrugalityRoad.Tuning.defaults() : frugality;
        artificer = artificer == null ? ArtificerRoad.Tuning.defaults() : artificer;
    }
}
