// Stand-in for Minecraft's LivingEntity, written for this project.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usingHand;
    protected boolean dead;
    public int deathTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private DamageSource lastDamageSource;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(createAttributes(), this::onAttributeUpdated);
        this.health = (float) attributes.getValue(Attributes.MAX_HEALTH);
    }

    /** Stand-in: every registered attribute at its default, with this type's health and attack damage. */
    protected Map<Holder<Attribute>, Double> createAttributes() {
        Map<Holder<Attribute>, Double> bases = new LinkedHashMap<>();
        Holder<Attribute> maxHealth = Attributes.MAX_HEALTH;
        BuiltInRegistries.ATTRIBUTE.holders().forEach(h -> bases.put(h, h.value().getDefaultValue()));
        if (getType().getDefaultMaxHealth() > 0) bases.put(maxHealth, getType().getDefaultMaxHealth());
        bases.put(Attributes.ATTACK_DAMAGE, getType().getDefaultAttackDamage());
        bases.put(Attributes.MOVEMENT_SPEED, 0.25);
        return bases;
    }

    protected void onAttributeUpdated(AttributeInstance instance) {}

    // ---- attributes and health

    public AttributeMap getAttributes() { return attributes; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        detectEquipmentUpdates();
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        detectEquipmentUpdates();
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /**
     * Posts no LivingHealEvent, unlike NeoForge, whose handlers can change or cancel the healed
     * amount.
     */
    public void heal(float amount) {
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    public float getAbsorptionAmount() { return absorptionAmount; }

    public void setAbsorptionAmount(float amount) { absorptionAmount = Math.max(0.0F, amount); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public LivingEntity getKillCredit() { return lastHurtByPlayer != null ? lastHurtByPlayer : lastHurtByMob; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    public boolean canAttack(LivingEntity target) { return target != this && target.isAlive() && !target.isSpectator(); }

    public boolean isSleeping() { return sleepingPos != null; }

    public void startSleeping(BlockPos pos) { sleepingPos = pos; }

    public void stopSleeping() { sleepingPos = null; }

    // ---- effects

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    public boolean hasEffect(Holder<MobEffect> effect) { return getEffect(effect) != null; }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        for (Map.Entry<Holder<MobEffect>, MobEffectInstance> e : activeEffects.entrySet()) {
            if (e.getKey().value() == effect.value()) return e.getValue();
        }
        return null;
    }

    public boolean isAffectedByPotions() { return true; }

    public boolean canBeAffected(MobEffectInstance instance) { return isAffectedByPotions(); }

    public final boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Adds a new effect, or merges it into the running one (stronger or longer wins). */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // Posts neither MobEffectEvent.Applicable nor MobEffectEvent.Added, unlike NeoForge, where
        // handlers can refuse an effect or react to it.
        if (!canBeAffected(instance)) return false;
        MobEffectInstance old = getEffect(instance.getEffect());
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            old.getEffect().value().removeAttributeModifiers(attributes);
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        // No cancellable MobEffectEvent.Remove is posted, unlike NeoForge, so removal here always
        // goes through when the effect is present.
        MobEffectInstance old = getEffect(effect);
        if (old == null) return false;
        activeEffects.remove(old.getEffect());
        old.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) any |= removeEffect(instance.getEffect());
        return any;
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect()) != instance) continue;
            // An effect that runs out is dropped without MobEffectEvent.Expired, unlike NeoForge,
            // which posts that event first.
            if (!instance.tick(this, () -> {})) {
                activeEffects.remove(instance.getEffect());
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        detectEquipmentUpdates();
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }

    /** Swaps the attribute modifiers of equipment that changed since the last look. */
    protected void detectEquipmentUpdates() {
        if (attributes == null) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(before, now)) continue;
            before.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            now.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) instance.addOrUpdateTransientModifier(modifier);
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {}

    // ---- using items

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        int duration = stack.getUseDuration(this);
        if (NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, duration)).isCanceled()) return;
        useItem = stack;
        useItemRemaining = duration;
        usingHand = hand;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usingHand == null ? InteractionHand.MAIN_HAND : usingHand; }

    public int getUseItemRemainingTicks() { return useItemRemaining; }

    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    /** Lets go of the used item (a bow shoots here) unless LivingEntityUseItemEvent.Stop is cancelled. */
    public void releaseUsingItem() {
        if (isUsingItem() && !NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)).isCanceled()) {
            useItem.releaseUsing(level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usingHand = null;
    }

    /** Finishes the use (eating, drinking): LivingEntityUseItemEvent.Finish may replace the result. */
    public void completeUsingItem() {
        if (!isUsingItem()) return;
        InteractionHand hand = getUsedItemHand();
        ItemStack used = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, useItemRemaining, result)).getResultStack();
        stopUsingItem();
        if (result != getItemInHand(hand)) setItemInHand(hand, result);
    }

    /**
     * Neither the item's per-tick use hook nor LivingEntityUseItemEvent.Tick runs here, unlike
     * NeoForge, which calls both each tick of use.
     */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.matches(getItemInHand(getUsedItemHand()), useItem)) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            completeUsingItem();
        }
    }

    /** A shield counts from the fifth tick of raising it. */
    public boolean isBlocking() {
        return isUsingItem() && useItem.canPerformAction(ItemAbilities.SHIELD_BLOCK) && getTicksUsingItem() >= 5;
    }

    /** Blocked when blocking and the source lies in front of the entity. */
    public boolean isDamageSourceBlocked(DamageSource source) {
        // Piercing arrows are still blocked here, unlike Minecraft, where a shield lets them
        // through.
        if (!isBlocking() || source.is(DamageTypeTags.BYPASSES_SHIELD)) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 look = getLookAngle();
        Vec3 toSelf = from.vectorTo(position());
        toSelf = new Vec3(toSelf.x, 0.0, toSelf.z).normalize();
        return toSelf.dot(look) < 0.0;
    }

    protected void hurtCurrentlyUsedShield(float damage) {
        if (damage >= 3.0F && isUsingItem() && useItem.canPerformAction(ItemAbilities.SHIELD_BLOCK)) {
            useItem.hurtAndBreak(1 + (int) Math.floor(damage), this, getSlotForHand(getUsedItemHand()));
            if (useItem.isEmpty()) stopUsingItem();
        }
    }

    /**
     * Changes vertical motion even in mid-air and posts no LivingKnockBackEvent, unlike Minecraft,
     * which lifts only on the ground, and NeoForge, whose event can cancel or change the push.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2.0 - push.x, Math.min(0.4, motion.y / 2.0 + strength), motion.z / 2.0 - push.z);
        hurtMarked = true;
    }

    // ---- damage

    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }

    /**
     * The NeoForge damage flow: LivingIncomingDamageEvent, shield (LivingShieldBlockEvent), armor, resistance,
     * absorption, LivingDamageEvent.Pre/Post, then death (LivingDeathEvent).
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No hurt cooldown: every call lands in full, unlike Minecraft, which ignores or trims
        // hits during invulnerableTime; no knockback is applied, and isInvulnerableTo looks only
        // at removal, not at the invulnerable flag or fire immunity as Minecraft does.
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        if ((source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.LAVA)) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        boolean blocked = false;
        if (container.getNewDamage() > 0.0F && isDamageSourceBlocked(source)) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, container, true));
            if (!block.isCanceled() && block.getBlocked()) {
                container.setBlockedDamage(block.getBlockedDamage(), block.getShieldDamage());
                hurtCurrentlyUsedShield(block.getShieldDamage());
                blocked = container.getNewDamage() <= 0.0F;
            }
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && attacker != this) setLastHurtByMob(living);
        if (attacker instanceof Player player && attacker != this) lastHurtByPlayer = player;
        lastDamageSource = source;
        actuallyHurt(source, container);
        if (isDeadOrDying()) die(source);
        return !blocked;
    }

    protected void actuallyHurt(DamageSource source, DamageContainer container) {
        float damage = container.getNewDamage();
        if (damage > 0.0F && !source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            hurtArmor(source, damage);
            float after = CombatRules.getDamageAfterAbsorb(damage, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
            container.modifyReduction(DamageContainer.Reduction.ARMOR, damage - after);
        }
        // Protection enchantments are never applied, unlike Minecraft, which lowers damage by them
        // after resistance.
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && container.getNewDamage() > 0.0F && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            float share = Math.min(1.0F, (resistance.getAmplifier() + 1) * 5 / 25.0F);
            container.modifyReduction(DamageContainer.Reduction.MOB_EFFECTS, container.getNewDamage() * share);
        }
        if (absorptionAmount > 0.0F && container.getNewDamage() > 0.0F) {
            float absorbed = container.modifyReduction(DamageContainer.Reduction.ABSORPTION, absorptionAmount);
            setAbsorptionAmount(absorptionAmount - absorbed);
        }
        float finalDamage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container)).getNewDamage();
        container.setNewDamage(finalDamage);
        if (finalDamage > 0.0F) {
            if (this instanceof Player player) player.causeFoodExhaustion(source.getFoodExhaustion());
            setHealth(getHealth() - finalDamage);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    /** Each worn armor piece loses a quarter of the damage (at least one point) in durability. */
    protected void hurtArmor(DamageSource source, float damage) {
        int wear = Math.max(1, (int) (damage / 4.0F));
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            ItemStack armor = getItemBySlot(slot);
            if (!armor.isEmpty()) armor.hurtAndBreak(wear, this, slot);
        }
    }

    /** Fall damage beyond the safe distance, scaled by the fall damage multiplier attribute. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Posts no LivingFallEvent, unlike NeoForge, whose handlers can cancel the fall or change
        // its distance and multiplier.
        double over = distance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        int damage = (int) Math.ceil(over * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    /** Death: LivingDeathEvent (cancellable), then experience for a player kill. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        // Player credit never expires here, unlike Minecraft, where it lapses 100 ticks after the
        // player's last hit; no loot or equipment drops either.
        if (level() instanceof ServerLevel level && lastHurtByPlayer != null) {
            int xp = getExperienceReward();
            if (xp > 0) ExperienceOrb.award(level, position(), xp);
        }
    }

    public boolean isDead() { return dead; }

    protected int getExperienceReward() { return 0; }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        detectEquipmentUpdates();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive()) breathe();
        if (isDeadOrDying()) tickDeath();
        else tickEffects();
    }

    /** Air supply: LivingBreatheEvent decides how much air is used or refilled. */
    protected void breathe() {
        boolean canBreathe = !isUnderWater() || hasEffect(MobEffects.WATER_BREATHING) || isInvulnerableTo(damageSources().drown());
        LivingBreatheEvent event = NeoForge.EVENT_BUS.post(new LivingBreatheEvent(this, canBreathe, 1, 4));
        if (!event.canBreathe()) {
            setAirSupply(getAirSupply() - event.getConsumeAirAmount());
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + event.getRefillAirAmount()));
        }
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // ---- saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("Health", health);
        tag.putDouble("AbsorptionAmount", absorptionAmount);
        tag.put("attributes", attributes.save());
        ListTag effects = new ListTag();
        activeEffects.values().forEach(e -> effects.add(e.save()));
        tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.load(effects.getCompound(i));
            if (instance != null) addEffect(instance);
        }
        health = tag.contains("Health") ? Math.min((float) tag.getDouble("Health"), getMaxHealth()) : getMaxHealth();
        absorptionAmount = (float) tag.getDouble("AbsorptionAmount");
    }
}
