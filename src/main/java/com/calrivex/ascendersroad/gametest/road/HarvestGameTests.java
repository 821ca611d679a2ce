/*
 * Game tests that check the crop-harvest rules against vanilla blocks and items: which tools and
 * crops the tags admit, which growth stage counts as mature, how bonus Fortune is applied to a
 * tool, and which crops carry a primary-yield data-map entry. Each test builds its values
 * directly, with no placed structure, and folds every expectation into one condition. It fails
 * with a message on the first mismatch and otherwise succeeds, so any single wrong rule fails the
 * whole test.
 */
package com.calrivex.ascendersroad.gametest.road;

import com.calrivex.ascendersroad.core.ARDataMaps;
import com.calrivex.ascendersroad.core.ARTags;
import com.calrivex.ascendersroad.core.road.effect.fortune.VirtualFortuneLoot;
import com.calrivex.ascendersroad.core.road.effect.harvest.HarvestCropRules;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests register under the mod namespace, and with the class-name prefix turned off, the template
 * name is used as written.
 */
@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class HarvestGameTests {
    /**
     * Every test in the class shares this one template name.
     */
    private static final String EMPTY = "empty";

    @GameTest(template = EMPTY)
    public void defaultTagsRequireHoeAndStandardMatureCrop(GameTestHelper helper) {
        // The cast lets the test call getMaxAge and getStateForAge, which belong to CropBlock and
        // not to Block.
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        ItemStack hoe = new ItemStack(Items.IRON_HOE);
        // The hoe must be a harvest tool and wheat a harvest crop. Wheat is eligible only at its
        // maximum age, so with vanilla wheat maxing at 7, age 6 must be rejected. A pickaxe must
        // be rejected even on mature wheat, and nether wart must stay outside the crop tag.
        if (!hoe.is(ARTags.HARVEST_TOOLS)
                || !wheat.defaultBlockState().is(ARTags.HARVEST_CROPS)
                || !HarvestCropRules.isEligible(wheat.getStateForAge(wheat.getMaxAge()), hoe)
                || HarvestCropRules.isEligible(wheat.getStateForAge(wheat.getMaxAge() - 1), hoe)
                || HarvestCropRules.isEligible(wheat.getStateForAge(wheat.getMaxAge()), new ItemStack(Items.IRON_PICKAXE))
                || Blocks.NETHER_WART.defaultBlockState().is(ARTags.HARVEST_CROPS)) {
            helper.fail("Harvest tags or maturity rules do not match the approved crop policy");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void virtualFortuneStacksWithoutMutatingRealHoe(GameTestHelper helper) {
        // Enchantments are data-driven, so the Fortune holder comes from the level's registry;
        // getOrThrow throws instead of continuing if it is absent.
        Holder.Reference<Enchantment> fortune = helper.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(Enchantments.FORTUNE);
        ItemStack original = new ItemStack(Items.IRON_HOE);
        original.enchant(fortune, 2);
        // A bonus of 3 on a hoe already at Fortune 2 should read as 5 on the returned stack.
        ItemStack boosted = VirtualFortuneLoot.withBonusFortune(helper.getLevel(), original, 3);
        int originalLevel = EnchantmentHelper.getItemEnchantmentLevel(fortune, original);
        int boostedLevel = EnchantmentHelper.getItemEnchantmentLevel(fortune, boosted);
        // The original must still read 2, which shows the bonus was applied to a separate stack
        // and not to the hoe passed in.
        if (originalLevel != 2 || boostedLevel != 5) {
            helper.fail("Virtual Fortune did not stack on a copied hoe");
            return;
        }
        helper.succeed();
    }

    @GameTest(template = EMPTY)
    public void primaryYieldProfilesOnlyCorrectSeedRewardCrops(GameTestHelper helper) {
        // getData returns null when a block has no entry in the data map, and the check below
        // relies on that null.
        ARDataMaps.HarvestYieldProfile wheat = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.WHEAT)
                .getData(ARDataMaps.HARVEST_PRIMARY_YIELD);
        ARDataMaps.HarvestYieldProfile beetroot = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.BEETROOTS)
                .getData(ARDataMaps.HARVEST_PRIMARY_YIELD);
        ARDataMaps.HarvestYieldProfile carrots = BuiltInRegistries.BLOCK.wrapAsHolder(Blocks.CARROTS)
                .getData(ARDataMaps.HARVEST_PRIMARY_YIELD);
        // Wheat and beetroot must each have a profile whose primary item is the registry key of
        // their matching crop item. Carrots must have no profile at all.
        if (wheat == null
                || beetroot == null
                || carrots != null
                || !wheat.primaryItem().equals(BuiltInRegistries.ITEM.getKey(Items.WHEAT))
                || !beetroot.primaryItem().equals(BuiltInRegistries.ITEM.getKey(Items.BEETROOT))) {
            helper.fail("Harvest primary-yield data maps do not match vanilla crop behavior");
            return;
        }
        helper.succeed();
    }
}
