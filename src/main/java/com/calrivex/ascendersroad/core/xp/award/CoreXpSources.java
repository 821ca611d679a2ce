/*
 * Holds fixed resource IDs that name where Discipline XP comes from: the Scholar bonus, admin
 * commands, night survival and biome discovery. It also derives one activity ID per Discipline.
 */
package com.calrivex.ascendersroad.core.xp.award;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;

import net.minecraft.resources.ResourceLocation;

/**
 * Stable contributor IDs for built-in and server-validated Discipline XP grants.
 */
public final class CoreXpSources {

    public static final ResourceLocation SCHOLAR = AscendersRoad.id("road/scholar");
    public static final ResourceLocation ADMIN_COMMAND = AscendersRoad.id("admin/command");
    public static final ResourceLocation NIGHT_SURVIVAL = AscendersRoad.id("activity/night_survival");
    public static final ResourceLocation BIOME_DISCOVERY = AscendersRoad.id("activity/biome_discovery");

    private CoreXpSources() {}

    /**
     * Builds an ID under the activity/ path from the Discipline's serialized name, so each
     * Discipline gets its own activity source.
     */
    public static ResourceLocation disciplineActivity(DisciplineType discipline) {
        return AscendersRoad.id("activity/" + discipline.getSerializedName());
    }
}
