/*
 * Bundles the three public API services into one object. The field order matters: progression must
 * be set before roads, because CoreRoadQueries is built with it. Each instance creates its own
 * query objects, and CoreRoadQueries snapshots the core catalog when it is built.
 */
package com.calrivex.ascendersroad.core.extension;

import com.calrivex.ascendersroad.api.AscendersRoadApi;
import com.calrivex.ascendersroad.api.query.ProgressionQueries;
import com.calrivex.ascendersroad.api.query.RoadQueries;
import com.calrivex.ascendersroad.api.xp.DisciplineXpGrants;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;
import com.calrivex.ascendersroad.core.xp.award.DisciplineXpAwardService;

public final class DefaultAscendersRoadApi implements AscendersRoadApi {
    private final ProgressionQueries progression = new AttachmentProgressionQueries();
    private final RoadQueries roads = new CoreRoadQueries(CoreRoadCatalog.INSTANCE, progression);
    private final DisciplineXpGrants disciplineXp = new DefaultDisciplineXpGrants(DisciplineXpAwardService.INSTANCE);

    @Override
    public ProgressionQueries progression() {
        return progression;
    }

    @Override
    public RoadQueries roads() {
        return roads;
    }

    @Override
    public DisciplineXpGrants disciplineXp() {
        return disciplineXp;
    }
}
