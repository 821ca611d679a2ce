/*
 * Builds one read-only lookup from road id to RoadMechanicsModule when the class is first
 * initialized. The lookup holds one Scholar module per DisciplineType plus a fixed list of modules
 * registered by hand. Order is kept, so all() returns modules in the order they were registered.
 * Any repeated road id throws during the build, so the class cannot initialize with duplicates.
 */
package com.calrivex.ascendersroad.core.road.mechanic;

import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.mechanic.combat.berserker.BerserkerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.guardian.GuardianRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.marksman.MarksmanRoad;
import com.calrivex.ascendersroad.core.road.mechanic.combat.occultist.OccultistRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.artificer.ArtificerRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.favor.FavorRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.frugality.FrugalityRoad;
import com.calrivex.ascendersroad.core.road.mechanic.enchanting.imbuement.ImbuementRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.alchemy.AlchemyRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.growth.GrowthRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.harvest.HarvestRoad;
import com.calrivex.ascendersroad.core.road.mechanic.farming.replant.ReplantRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.combat.CombatHookRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.nature.AmphibiousRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.speed.FishingSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.fishing.treasure.FishingTreasureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature.NatureRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.power.FellingRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.speed.LumberSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.lumberjack.volume.VolumeRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.fortune.FortuneRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.mastery.MasteryRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.speed.MiningSpeedRoad;
import com.calrivex.ascendersroad.core.road.mechanic.mining.vein.VeinRoad;
import com.calrivex.ascendersroad.core.road.mechanic.scholar.ScholarRoad;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RoadMechanicsCatalog {
    /**
     * Filled once in the static initializer, so an exception from createModules surfaces when the
     * class is first used.
     */
    private static final Map<ResourceLocation, RoadMechanicsModule> MODULES = createModules();

    private RoadMechanicsCatalog() {}

    /**
     * Returns null for an id that was never registered, and callers must check for it.
     */
    public static RoadMechanicsModule get(ResourceLocation roadId) {
        return MODULES.get(roadId);
    }

    /**
     * The returned values follow registration order: Scholar modules first, then the fixed list.
     */
    public static Collection<RoadMechanicsModule> all() { return MODULES.values(); }

    private static Map<ResourceLocation, RoadMechanicsModule> createModules() {
        var modules = new LinkedHashMap<ResourceLocation, RoadMechanicsModule>();

        // Every discipline must give a distinct roadId, or register throws.
        for (var discipline : DisciplineType.values()) {
            register(modules, ScholarRoad.forDiscipline(discipline));
        }

        register(modules, BerserkerRoad.MODULE);
        register(modules, MarksmanRoad.MODULE);
        register(modules, OccultistRoad.MODULE);
        register(modules, GuardianRoad.MODULE);

        register(modules, HarvestRoad.MODULE);
        register(modules, GrowthRoad.MODULE);
        register(modules, ReplantRoad.MODULE);
        register(modules, AlchemyRoad.MODULE);

        register(modules, MiningSpeedRoad.MODULE);
        register(modules, FortuneRoad.MODULE);
        register(modules, MasteryRoad.MODULE);
        register(modules, VeinRoad.MODULE);

        register(modules, LumberSpeedRoad.MODULE);
        register(modules, VolumeRoad.MODULE);
        register(modules, NatureRoad.MODULE);
        register(modules, FellingRoad.MODULE);

        register(modules, FishingSpeedRoad.MODULE);
        register(modules, FishingTreasureRoad.MODULE);
        register(modules, AmphibiousRoad.MODULE);
        register(modules, CombatHookRoad.MODULE);

        register(modules, FavorRoad.MODULE);
        register(modules, ImbuementRoad.MODULE);
        register(modules, FrugalityRoad.MODULE);
        register(modules, ArtificerRoad.MODULE);

        // The map is copied into a new ordered map and then wrapped as unmodifiable, so callers
        // cannot change it and iteration order is kept.
        return Collections.unmodifiableMap(new LinkedHashMap<>(modules));
    }

    private static void register(
            Map<ResourceLocation, RoadMechanicsModule> modules,
            RoadMechanicsModule module) {
        // put returns the previous module for that id, and a non-null result means the id repeats.
        // The throw stops the whole build.
        var replaced = modules.put(module.roadId(), module);
        if (replaced != null) {
            throw new IllegalStateException("Duplicate road mechanics module: " + module.roadId());
        }
    }
}
