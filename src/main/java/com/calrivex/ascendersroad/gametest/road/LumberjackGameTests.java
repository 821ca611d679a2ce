/*
 * Game tests for how logs are judged natural: tag membership of nether hyphae, recognition from
 * the blocks around a log, whether recognition holds after parts of a tree are removed, and
 * whether the placement ledger overrides it. Each test places blocks with flag 3, which triggers
 * block updates and sends the change to clients. It then calls NaturalLogs on a chosen position
 * and fails on the first unexpected answer.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.discipline.NaturalLogs;
import com.calrivex.ascendersroad.core.discipline.antifarm.PlacedBlockLedger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class LumberjackGameTests {
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void netherFungusHyphaeUseTagDrivenTreeEvidence(GameTestHelper helper) {
        // absolutePos turns the template-relative offset into a world position, because setBlock
        // and NaturalLogs work in world coordinates.
        BlockPos crimson = helper.absolutePos(new BlockPos(1, 2, 1));
        // Each hyphae block gets the matching nylium below and a wart block above, which gives the
        // recognizer ground and canopy blocks of the fungus kind. The crimson and warped columns
        // sit three blocks apart on x.
        helper.getLevel().setBlock(crimson.below(), Blocks.CRIMSON_NYLIUM.defaultBlockState(), 3);
        helper.getLevel().setBlock(crimson, Blocks.CRIMSON_HYPHAE.defaultBlockState(), 3);
        helper.getLevel().setBlock(crimson.above(), Blocks.NETHER_WART_BLOCK.defaultBlockState(), 3);

        BlockPos warped = helper.absolutePos(new BlockPos(4, 2, 1));
        helper.getLevel().setBlock(warped.below(), Blocks.WARPED_NYLIUM.defaultBlockState(), 3);
        helper.getLevel().setBlock(warped, Blocks.WARPED_HYPHAE.defaultBlockState(), 3);
        helper.getLevel().setBlock(warped.above(), Blocks.WARPED_WART_BLOCK.defaultBlockState(), 3);

        // Both hyphae must be in the lumber-logs tag, and each column must be recognized as a
        // natural tree.
        if (!Blocks.CRIMSON_HYPHAE.defaultBlockState().is(ARTags.LUMBER_LOGS)
                || !Blocks.WARPED_HYPHAE.defaultBlockState().is(ARTags.LUMBER_LOGS)
                || !NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), crimson)
                || !NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), warped)) {
            helper.fail("Nether fungus hyphae did not resolve as natural Lumberjack trees");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void recognizedTreeSurvivesRootLossAndTopDownChopping(GameTestHelper helper) {
        BlockPos bottom = helper.absolutePos(new BlockPos(2, 2, 2));
        // Offsets 0 through 4 give a five-log oak trunk from bottom up to bottom.above(4).
        for (int offset = 0; offset < 5; offset++) {
            helper.getLevel().setBlock(bottom.above(offset), Blocks.OAK_LOG.defaultBlockState(), 3);
        }
        helper.getLevel().setBlock(bottom.below(), Blocks.DIRT.defaultBlockState(), 3);
        // PERSISTENT is false, the state vanilla gives to leaves that grew naturally rather than
        // leaves a player placed.
        helper.getLevel().setBlock(bottom.above(5), Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, false), 3);

        BlockPos top = bottom.above(4);
        // The first query is made from the top log while dirt, trunk and leaves are all present.
        if (!NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), top)) {
            helper.fail("Initial intact tree was not recognized");
            return;
        }

        // Dirt, leaves, the top log and the log at offset 3 are removed, leaving logs at offsets 0
        // to 2 with no ground or canopy next to the queried log at offset 2. The test expects the
        // earlier recognition to still count for these remaining logs.
        helper.getLevel().setBlock(bottom.below(), Blocks.AIR.defaultBlockState(), 3);
        helper.getLevel().setBlock(bottom.above(5), Blocks.AIR.defaultBlockState(), 3);
        helper.getLevel().setBlock(top, Blocks.AIR.defaultBlockState(), 3);
        helper.getLevel().setBlock(bottom.above(3), Blocks.AIR.defaultBlockState(), 3);
        if (!NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), bottom.above(2))) {
            helper.fail("Recognized tree forgot its remaining middle logs");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void placementLedgerOverridesRecognizedTreeSnapshot(GameTestHelper helper) {
        // A single oak log on dirt is expected to be enough ground evidence to be recognized.
        BlockPos log = helper.absolutePos(new BlockPos(2, 2, 2));
        helper.getLevel().setBlock(log.below(), Blocks.DIRT.defaultBlockState(), 3);
        helper.getLevel().setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
        if (!NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), log)) {
            helper.fail("Rooted log could not seed tree recognition");
            return;
        }

        // Recording the log position in the ledger after recognition must make isNatural return
        // false, so the ledger has to win over the stored recognition.
        PlacedBlockLedger.get(helper.getLevel()).markPlaced(log);
        if (NaturalLogs.isNatural(helper.getLevel(), log, false)) {
            helper.fail("Player-placed log bypassed the placement ledger through recognition");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void isolatedUnrootedLogIsNotATree(GameTestHelper helper) {
        // The log is placed three blocks above the template's relative y of 1 with nothing placed
        // around it, so neither ground nor leaves are next to it.
        BlockPos log = helper.absolutePos(new BlockPos(2, 4, 2));
        helper.getLevel().setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
        if (NaturalLogs.hasNaturalTreeSignature(helper.getLevel(), log)) {
            helper.fail("Isolated log without canopy or root evidence counted as a tree");
            return;
        }
        helper.succeed();
    }
}
