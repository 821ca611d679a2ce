// Stand-in for Minecraft's DiggerItem, written for this project.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

public class DiggerItem extends Item {
    private final TagKey<Block> mineable;
    private final float speed;
    private final ItemAbility dig;
    private final ItemAbility modify;

    public DiggerItem(String tool, float speed, ItemAbility dig, ItemAbility modify, Properties properties) {
        super(properties);
        this.mineable = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/" + tool));
        this.speed = speed;
        this.dig = dig;
        this.modify = modify;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(mineable) ? speed : 1.0F; }

    /**
     * Any block in the mineable tag counts as correct here, while the real tool also checks its
     * tier, so an iron pickaxe does not get drops from blocks that need diamond.
     */
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(mineable); }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return ability == dig || ability == modify; }

    /** Strips or tills the clicked block through its tool-modified state (which posts BlockToolModificationEvent). */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (modify == null) return InteractionResult.PASS;
        BlockState current = context.getLevel().getBlockState(context.getClickedPos());
        BlockState changed = current.getToolModifiedState(context, modify, false);
        if (changed == null || changed == current) return InteractionResult.PASS;
        context.getLevel().setBlock(context.getClickedPos(), changed, Block.UPDATE_ALL);
        if (context.getPlayer() != null) {
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(), LivingEntity.getSlotForHand(context.getHand()));
        }
        return InteractionResult.SUCCESS;
    }
}
