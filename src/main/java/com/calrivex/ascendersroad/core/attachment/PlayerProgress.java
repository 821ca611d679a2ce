/*
 * Holds all per-player progress: the Overall track, Discipline and Road maps, feats, discoveries,
 * titles and settings. ARAttachments stores one value of it per player and reads and writes it
 * through CODEC. Every change is made by a with-method that builds a new record, which runs the
 * constructor again and so re-completes both enum maps. Callers such as AscensionService must
 * store the returned value with ARAttachments.set, because the old record is never changed.
 */
package com.calrivex.ascendersroad.core.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.util.EnumMaps;

import java.util.EnumMap;
import java.util.Map;

/**
 * Root attachment value: everything tracked per player.
 * The Discipline and Road maps are kept complete (every enum constant
 * present) so consumers never null-check.
 */
public record PlayerProgress(
        OverallState overall,
        Map<DisciplineType, DisciplineProgress> disciplines,
        Map<DisciplineType, RoadProgress> roads,
        FeatState feats,
        DiscoveryState discoveries,
        TitleState titles,
        SettingsState settings) {

    /**
     * EMPTY takes its Overall from OverallState.NEW_LIFE. First-time joiners are instead given a
     * point pool from the curve through FreshProgressFactory.
     */
    public static final PlayerProgress EMPTY = new PlayerProgress(
            OverallState.NEW_LIFE, Map.of(), Map.of(), FeatState.EMPTY,
            DiscoveryState.EMPTY, TitleState.EMPTY, SettingsState.DEFAULT);

    /**
     * Every field is optional and falls back to its empty or default value, so data saved before a
     * field existed still decodes.
     */
    public static final Codec<PlayerProgress> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            OverallState.CODEC.optionalFieldOf("overall", OverallState.NEW_LIFE).forGetter(PlayerProgress::overall),
            Codec.unboundedMap(DisciplineType.CODEC, DisciplineProgress.CODEC)
                    .optionalFieldOf("disciplines", Map.of()).forGetter(PlayerProgress::disciplines),
            Codec.unboundedMap(DisciplineType.CODEC, RoadProgress.CODEC)
                    .optionalFieldOf("roads", Map.of()).forGetter(PlayerProgress::roads),
            FeatState.CODEC.optionalFieldOf("feats", FeatState.EMPTY).forGetter(PlayerProgress::feats),
            DiscoveryState.CODEC.optionalFieldOf("discoveries", DiscoveryState.EMPTY)
                    .forGetter(PlayerProgress::discoveries),
            TitleState.CODEC.optionalFieldOf("titles", TitleState.EMPTY).forGetter(PlayerProgress::titles),
            SettingsState.CODEC.optionalFieldOf("settings", SettingsState.DEFAULT)
                    .forGetter(PlayerProgress::settings)
    ).apply(instance, PlayerProgress::new));

    public PlayerProgress {
        // Missing Disciplines default to START and missing Roads to NONE, which discipline and
        // road depend on.
        disciplines = EnumMaps.complete(DisciplineType.class, disciplines, DisciplineProgress.START);
        roads = EnumMaps.complete(DisciplineType.class, roads, RoadProgress.NONE);
    }

    /**
     * Returns a value for every DisciplineType only because the constructor completed the map.
     */
    public DisciplineProgress discipline(DisciplineType type) {
        return disciplines.get(type);
    }

    public RoadProgress road(DisciplineType type) {
        return roads.get(type);
    }

    public PlayerProgress withOverall(OverallState overall) {
        return new PlayerProgress(overall, disciplines, roads, feats, discoveries, titles, settings);
    }

    public PlayerProgress withDiscipline(DisciplineType type, DisciplineProgress progress) {
        // Copies into a new EnumMap so the current record's map is left unchanged, then replaces a
        // single entry.
        EnumMap<DisciplineType, DisciplineProgress> updated = new EnumMap<>(disciplines);
        updated.put(type, progress);
        return new PlayerProgress(overall, updated, roads, feats, discoveries, titles, settings);
    }

    /**
     * Copies the Road map in the same way and leaves the Discipline map shared with this record.
     */
    public PlayerProgress withRoad(DisciplineType type, RoadProgress progress) {
        EnumMap<DisciplineType, RoadProgress> updated = new EnumMap<>(roads);
        updated.put(type, progress);
        return new PlayerProgress(overall, disciplines, updated, feats, discoveries, titles, settings);
    }

    public PlayerProgress withFeats(FeatState feats) {
        return new PlayerProgress(overall, disciplines, roads, feats, discoveries, titles, settings);
    }

    public PlayerProgress withDiscoveries(DiscoveryState discoveries) {
        return new PlayerProgress(overall, disciplines, roads, feats, discoveries, titles, settings);
    }

    public PlayerProgress withTitles(TitleState titles) {
        return new PlayerProgress(overall, disciplines, roads, feats, discoveries, titles, settings);
    }

    public PlayerProgress withSettings(SettingsState settings) {
        return new PlayerProgress(overall, disciplines, roads, feats, discoveries, titles, settings);
    }
}
