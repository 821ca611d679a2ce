// Stand-in for Minecraft's Item, written for this project.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final int enchantmentValue;
    private final float attackDamage;
    private final float attackSpeed;
    private String descriptionId;

    /**
     * Only stack size, durability, enchantability and attack values are kept, while the real Item
     * turns its Properties into default data components.
     */
    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.enchantmentValue = properties.enchantmentValue;
        this.attackDamage = properties.attackDamage;
        this.attackSpeed = properties.attackSpeed;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override
    public Item asItem() { return this; }

    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = id == null ? "item.unregistered" : id.toLanguageKey("item");
        }
        return descriptionId;
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public int getEnchantmentValue() { return enchantmentValue; }

    public boolean isEnchantable(ItemStack stack) { return enchantmentValue > 0 && stack.getCount() == 1; }

    /** The attribute modifiers the item gives in the slot: a weapon's attack damage and speed in the main hand. */
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        if (slot != EquipmentSlot.MAINHAND || attackDamage == 0.0F && attackSpeed == 0.0F) return;
        action.accept(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"),
                attackDamage, AttributeModifier.Operation.ADD_VALUE));
        action.accept(Attributes.ATTACK_SPEED, new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_speed"),
                attackSpeed, AttributeModifier.Operation.ADD_VALUE));
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {}

    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return false; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        int enchantmentValue;
        float attackDamage;
        float attackSpeed;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }

        /** Stand-in: the enchantability that vanilla takes from the tier or material. */
        public Properties enchantable(int value) { enchantmentValue = value; return this; }

        /** Stand-in: the main-hand attack damage and speed bonuses vanilla gives through attribute modifiers. */
        public Properties attack(float damage, float speed) { attackDamage = damage; attackSpeed = speed; return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> 20.0F;

        float tickRate();
    }
}
