/*
 * Server-side gameplay API that groups progression queries, road queries and discipline XP grants
 * behind a single instance held by AscendersRoadApiProvider.
 */
package com.calrivex.ascendersroad.api;

import com.calrivex.ascendersroad.api.query.ProgressionQueries;
import com.calrivex.ascendersroad.api.query.RoadQueries;
import com.calrivex.ascendersroad.api.xp.DisciplineXpGrants;

/**
 * Public server-side gameplay API for Ascender's Road.
 */
public interface AscendersRoadApi {

    /**
     * Delegates to the provider, so it throws IllegalStateException until an implementation has
     * been installed.
     */
    static AscendersRoadApi getInstance() {
        return AscendersRoadApiProvider.get();
    }

    ProgressionQueries progression();

    RoadQueries roads();

    DisciplineXpGrants disciplineXp();
}
