/*
 * Uses the public API as another mod would. It grants 5000 farming XP to a fresh player and
 * expects a successful result, exactly one award event and a farming level above 1. It then checks
 * that farming has five roads, and that a grant naming an unknown discipline returns a failure
 * rather than throwing.
 */
package com.calrivex.ascendersroad.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.api.event.DisciplineXpAwardedEvent;
import com.calrivex.ascendersroad.api.xp.XpGrantCategory;
import com.calrivex.ascendersroad.api.xp.XpGrantRequest;
import com.calrivex.ascendersroad.api.xp.XpGrantResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Another mod's view of the public API. */
class ApiTest {
    @Test
    void grantsDisciplineXpAnswersQueriesAndPostsTheAwardEvent() {
        Host.fresh();
        ServerPlayer player = Host.console().player();
        List<DisciplineXpAwardedEvent> seen = new ArrayList<>();
        // The listener goes on the global bus and stays registered, so the size check of one
        // assumes no other award is posted between this registration and the assertion.
        NeoForge.EVENT_BUS.addListener(DisciplineXpAwardedEvent.class, seen::add);
        AscendersRoadApi api = AscendersRoadApi.getInstance();
        XpGrantResult result = api.disciplineXp().grant(player, new XpGrantRequest(AscendersRoad.id("farming"), 5000L,
                AscendersRoad.id("test_source"), XpGrantCategory.ACTIVITY));
        // The result's text is the failure message, so a refused grant shows why.
        assertTrue(result.awarded(), result.toString());
        assertEquals(1, seen.size());
        assertTrue(api.progression().discipline(player, AscendersRoad.id("farming")).orElseThrow().level() > 1);
        assertEquals(5, api.roads().roadsFor(AscendersRoad.id("farming")).size());
        XpGrantResult rejected = api.disciplineXp().grant(player, new XpGrantRequest(AscendersRoad.id("nope"), 10L,
                AscendersRoad.id("test_source"), XpGrantCategory.ACTIVITY));
        // The id "nope" matches no discipline, so the grant reports a failure in its result and
        // the test carries on.
        assertTrue(rejected.failure().isPresent());
    }
}
