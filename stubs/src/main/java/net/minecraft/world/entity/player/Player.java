// Stand-in for Minecraft's Player, written for this project.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public FishingHook fishing;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public int enchantmentSeed;
    private int containerCounter;
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    protected int attackStrengthTicker = 1000;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
        this.enchantmentSeed = random.nextInt();
    }

    @Override
    protected Map<Holder<Attribute>, Double> createAttributes() {
        Map<Holder<Attribute>, Double> bases = super.createAttributes();
        bases.put(Attributes.ATTACK_DAMAGE, 1.0);
        bases.put(Attributes.MOVEMENT_SPEED, 0.1);
        return bases;
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    public String getScoreboardName() { return gameProfile.getName(); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public float getLuck() { return (float) getAttributeValue(Attributes.LUCK); }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft also checks the drowning, fall, fire and freeze damage game rules here.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- equipment through the inventory

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            case BODY -> { }
        }
        inventory.setChanged();
        detectEquipmentUpdates();
    }

    /** Ammunition for a bow: the offhand first, then the inventory; creative players always have an arrow. */
    public ItemStack getProjectile(ItemStack weapon) {
        // The weapon is ignored and only plain arrows count; Minecraft asks the weapon which
        // projectiles it takes.
        if (getOffhandItem().is(Items.ARROW)) return getOffhandItem();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).is(Items.ARROW)) return inventory.getItem(i);
        }
        return abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    /** Throws a stack from the player; the item entity is added to the level. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // randomly is ignored; Minecraft throws in a random direction when it is true, otherwise
        // along the look direction.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    // ---- experience

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(Integer.MAX_VALUE, totalExperience + points));
        while (experienceProgress < 0.0F) {
            float carried = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + carried / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        // No level-up sound, unlike Minecraft, which plays one on reaching every fifth level.
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    /** Pays an enchanting cost in levels and draws a new enchantment seed. */
    public void onEnchantmentPerformed(ItemStack stack, int levels) {
        giveExperienceLevels(-levels);
        enchantmentSeed = random.nextInt();
    }

    public int getEnchantmentSeed() { return enchantmentSeed; }

    // ---- food

    public void causeFoodExhaustion(float amount) {
        // Minecraft only adds exhaustion here and spends it in the food tick, one point past 4 per
        // tick and no food on Peaceful; this stub spends it at once, also at exactly 4.
        if (abilities.invulnerable) return;
        exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
        while (exhaustionLevel >= 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }

    /** Stand-in for FoodData: current food level (0-20). */
    public int getFoodLevel() { return foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public float getExhaustionLevel() { return exhaustionLevel; }

    // ---- messages, sounds, stats and menus (the server player delivers them)

    public void displayClientMessage(Component message, boolean actionBar) {}

    public void sendSystemMessage(Component message) {}

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void awardStat(Stat<?> stat, int amount) {}

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }

    public void awardStat(ResourceLocation id) { awardStat(Stats.CUSTOM.get(id)); }

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        // Does the server player's work but sends no open-menu packet and posts no container
        // event.
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ---- breaking and attacking

    public boolean hasCorrectToolForDrops(BlockState state) {
        // NeoForge also posts PlayerEvent.HarvestCheck here; this stub does not.
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /**
     * Mining speed: tool speed, Efficiency and the mining efficiency attribute, Haste and Mining Fatigue, the
     * block break speed attribute, the underwater penalty; then PlayerEvent.BreakSpeed (-1 when cancelled).
     */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        ItemStack tool = getMainHandItem();
        float speed = tool.getDestroySpeed(state);
        if (speed > 1.0F) {
            int efficiency = EnchantmentHelper.getItemEnchantmentLevel(BuiltInRegistries.ENCHANTMENT.getHolderOrThrow(Enchantments.EFFICIENCY), tool);
            if (efficiency > 0) speed += efficiency * efficiency + 1;
            speed += (float) getAttributeValue(Attributes.MINING_EFFICIENCY);
        }
        // Conduit Power is not counted with Haste, and there is no fivefold slowdown off the
        // ground, unlike Minecraft.
        MobEffectInstance haste = getEffect(MobEffects.DIG_SPEED);
        if (haste != null) speed *= 1.0F + (haste.getAmplifier() + 1) * 0.2F;
        MobEffectInstance fatigue = getEffect(MobEffects.DIG_SLOWDOWN);
        if (fatigue != null) {
            speed *= switch (fatigue.getAmplifier()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
        }
        speed *= (float) getAttributeValue(Attributes.BLOCK_BREAK_SPEED);
        if (isUnderWater()) speed *= (float) getAttributeValue(Attributes.SUBMERGED_MINING_SPEED);
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, speed, pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    /** Charge of the next swing, 0 to 1, from ticks since the last one and the attack speed. */
    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / delay));
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /**
     * A melee swing: AttackEntityEvent (cancellable), charge-scaled attack damage, CriticalHitEvent (a vanilla
     * critical needs a full charge while falling), then the hurt through the damage flow, knockback and wear.
     */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float strength = getAttackStrengthScale(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        resetAttackStrengthTicker();
        if (damage <= 0.0F) return;
        // Minecraft's critical also needs no climbing, blindness, riding or sprinting and a living
        // target; sweeping, sprint knockback and enchantment effects are left out here.
        boolean vanillaCrit = strength > 0.9F && fallDistance > 0.0F && !onGround() && !isInWater();
        CriticalHitEvent crit = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, 1.5F, vanillaCrit));
        if (crit.isCriticalHit()) damage *= crit.getDamageMultiplier();
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            if (target instanceof LivingEntity living) {
                double yaw = Math.toRadians(getYRot());
                living.knockback(0.4 * strength, Math.sin(yaw), -Math.cos(yaw));
                ItemStack weapon = getMainHandItem();
                if (weapon.isDamageableItem()) weapon.hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
            }
            causeFoodExhaustion(0.1F);
        }
    }

    // ---- ticking

    /** PlayerTickEvent.Pre, the living tick, picking up touched items and orbs, PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        attackStrengthTicker++;
        if (!level().isClientSide() && isAlive() && !isSpectator()) touchNearby();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    protected void touchNearby() {
        // Every touched orb is collected in the same tick; Minecraft picks one random orb per
        // tick.
        for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
            if (e instanceof ItemEntity item) item.playerTouch(this);
            else if (e instanceof ExperienceOrb orb) orb.playerTouch(this);
        }
    }

    @Override
    protected void tickDeath() { deathTime++; }

    /** A dying player drops the whole inventory. */
    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (!dead || wasDead || level().isClientSide()) return;
        // Drops even with keepInventory on and keeps Curse of Vanishing items; Minecraft skips
        // dropping under that rule and destroys vanishing items first.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) drop(stack, true);
        }
        inventory.clearContent();
    }

    // ---- saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Inventory, abilities, saturation and score are not written, and XpP is a double where
        // Minecraft stores a float.
        tag.putInt("XpLevel", experienceLevel);
        tag.putDouble("XpP", experienceProgress);
        tag.putInt("XpTotal", totalExperience);
        tag.putInt("XpSeed", enchantmentSeed);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("foodLevel", foodLevel);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        experienceLevel = tag.getInt("XpLevel");
        experienceProgress = (float) tag.getDouble("XpP");
        totalExperience = tag.getInt("XpTotal");
        enchantmentSeed = tag.getInt("XpSeed");
        inventory.selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("foodLevel")) foodLevel = tag.getInt("foodLevel");
    }
}
