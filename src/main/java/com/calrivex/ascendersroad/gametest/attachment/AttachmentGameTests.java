/*
 * Game tests that check the player-progress attachment on a mock survival player. They cover the
 * default a fresh player reads back and the survival of a replaced value through the entity's data
 * holder. They also check that configured initialization runs once and never overwrites progress
 * that already exists. Each test fails on the first mismatch and returns, and calls succeed only
 * if every check passes.
 */
package com.calrivex.ascendersroad.gametest.attachment;

import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.xp.XpCurve;

import java.util.Map;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class AttachmentGameTests {
    private static final String EMPTY = "empty";

    /**
     * Ensure a freshly spawned player yields the complete typed default
     * attachment before any backend writes state.
     */
    @GameTest(template = EMPTY)
    public void fresh_player_receives_complete_default_progress(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Nothing has been stored on the player yet, so this read returns whatever default the
        // attachment supplies.
        PlayerProgress fresh = ARAttachments.get(player);
        if (!fresh.equals(PlayerProgress.EMPTY)) {
            helper.fail("fresh attachment should equal the complete default state");
            return;
        }
        helper.succeed();
    }

    /**
     * Ensure a populated aggregate survives its replacement through the live
     * entity holder.
     */
    @GameTest(template = EMPTY)
    public void attachment_round_trips_through_live_holder(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // Every field is set to a non-default value, including a stat map, so an equality match
        // after the round trip shows that the whole aggregate was kept, not just a default.
        PlayerProgress rich = PlayerProgress.EMPTY.withOverall(new OverallState(
                1234L,
                42,
                2,
                7,
                Map.of(StatType.LUCK, 12)
        ));
        // setData replaces the stored attachment outright, and the read-back is compared by equals
        // rather than identity.
        player.setData(ARAttachments.PROGRESS.get(), rich);
        if (!ARAttachments.get(player).equals(rich)) {
            helper.fail("attachment did not round-trip through the entity holder");
            return;
        }
        helper.succeed();
    }

    /**
     * Ensure configuration is applied only when character progress is absent;
     * existing progress must never be rewritten by a later initialization.
     */
    @GameTest(template = EMPTY)
    public void configured_initialization_only_applies_to_absent_attachment(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The test expects a fresh player initialized with this curve to end up with 7 unspent
        // points, which distinguishes it from the DEFAULT curve used in the second call.
        XpCurve configuredCurve =
                new XpCurve(250L, 25L, 1L, 100, 20, 7, 2);
        // initializeIfAbsent returns true only when it actually wrote progress, so a fresh player
        // must report true here.
        if (!ARAttachments.initializeIfAbsent(player, configuredCurve)) {
            helper.fail("fresh player should be initialized");
            return;
        }
        if (ARAttachments.get(player).overall().unspentPoints() != 7) {
            helper.fail("fresh player did not receive configured base points");
            return;
        }
        // A second call, this time with a different curve, must report false and must leave the
        // unspent-point count at 7 from the first curve.
        if (ARAttachments.initializeIfAbsent(player, XpCurve.DEFAULT)) {
            helper.fail("existing attachment must not be initialized twice");
            return;
        }
        if (ARAttachments.get(player).overall().unspentPoints() != 7) {
            helper.fail("second initialization attempt rewrote existing progress");
            return;
        }
        helper.succeed();
    }
}
