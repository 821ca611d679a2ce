/*
 * Checks Growth targeting and block growth in a live level. One test compares the default plant
 * tags, the rule lookup and the data-map entries for wheat, nether wart, sugar cane and cactus.
 * The others place a plant on a valid base, call the application service with the block's data-map
 * behavior and inspect the level afterwards.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.growth.GrowthApplicationService;
import com.calrivex.ascendersroad.core.road.effect.growth.GrowthTargetRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherWartBlock;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class GrowthGameTests {
    /**
     * Template name used unprefixed, since template prefixing is turned off.
     */
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void defaultTagsAndStrategiesMatchVitalSoilRanks(GameTestHelper helper) {
        ARDataMaps.GrowthBehavior wart = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.NETHER_WART)
                .getData(ARDataMaps.GROWTH_BEHAVIOR);
        ARDataMaps.GrowthBehavior cane = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.SUGAR_CANE)
                .getData(ARDataMaps.GROWTH_BEHAVIOR);
        // orElse(null) lets a missing behavior fail the enum comparison instead of throwing.
        boolean correct = Blocks.WHEAT.defaultBlockState().is(ARTags.GROWTH_BASIC_PLANTS)
                && !Blocks.WHEAT.defaultBlockState().is(ARTags.GROWTH_ADVANCED_PLANTS)
                && GrowthTargetRules.behavior(Blocks.WHEAT.defaultBlockState(), false).map(ARDataMaps.GrowthBehavior::mode).orElse(null)
                    == ARDataMaps.GrowthMode.BONEMEAL
                && Blocks.NETHER_WART.defaultBlockState().is(ARTags.GROWTH_ADVANCED_PLANTS)
                && GrowthTargetRules.behavior(Blocks.NETHER_WART.defaultBlockState(), false).isPresent() == false
                && !GrowthTargetRules.behavior(Blocks.NETHER_WART.defaultBlockState(), true).isEmpty()
                && wart != null && wart.mode() == ARDataMaps.GrowthMode.AGE_STEP
                && cane != null && cane.mode() == ARDataMaps.GrowthMode.COLUMN_GROWTH
                && cane.maximumColumnHeight() == 3;
        if (!correct) helper.fail("Growth tags or data-map strategies do not match Vital Soil");
        else helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void netherWartGrowthAdvancesExactlyOneAge(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
        // Soul sand goes below first so the wart has valid ground. Flag 3 both updates neighbours
        // and sends the change to clients.
        helper.getLevel().setBlock(pos.below(), Blocks.SOUL_SAND.defaultBlockState(), 3);
        helper.getLevel().setBlock(pos, Blocks.NETHER_WART.defaultBlockState(), 3);
        var behavior = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.NETHER_WART).getData(ARDataMaps.GROWTH_BEHAVIOR);
        boolean changed = new GrowthApplicationService().grow(helper.getLevel(), pos,
                helper.getLevel().getBlockState(pos), behavior);
        // A freshly placed wart has age 0, so exactly one step leaves it at 1.
        int age = helper.getLevel().getBlockState(pos).getValue(NetherWartBlock.AGE);
        if (!changed || age != 1) helper.fail("Nether wart Growth did not advance exactly one age");
        else helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void cactusGrowthStopsAtConfiguredColumnHeight(GameTestHelper helper) {
        BlockPos pos = helper.absolutePos(new BlockPos(1, 2, 1));
        helper.getLevel().setBlock(pos.below(), Blocks.SAND.defaultBlockState(), 3);
        helper.getLevel().setBlock(pos, Blocks.CACTUS.defaultBlockState(), 3);
        var behavior = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.CACTUS).getData(ARDataMaps.GROWTH_BEHAVIOR);
        GrowthApplicationService growth = new GrowthApplicationService();
        // Each call passes the base position and its current state, so the service must find the
        // column top itself. Starting from one cactus block, the first two calls grow the column
        // to heights 2 and 3, and the third must refuse.
        boolean second = growth.grow(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), behavior);
        boolean third = growth.grow(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), behavior);
        boolean fourth = growth.grow(helper.getLevel(), pos, helper.getLevel().getBlockState(pos), behavior);
        // The block two above the base must be cactus, which confirms the column really reached
        // three blocks.
        if (!second || !third || fourth || !helper.getLevel().getBlockState(pos.above(2)).is(Blocks.CACTUS)) {
            helper.fail("Cactus Growth did not stop at height three");
        } else {
            helper.succeed();
        }
    }
}
