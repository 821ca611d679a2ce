// Stand-in for Minecraft's FishingHook, written for this project.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    public int luck;
    public int lureSpeed;
    public int timeUntilLured;
    private int timeUntilHooked;
    private int nibble;
    private boolean onGround;
    private Entity hookedIn;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /** Cast by a player: starts at the player's eyes and flies where the player looks. */
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
        Vec3 eye = player.getEyePosition();
        setPos(eye.x, eye.y - 0.1, eye.z);
        Vec3 look = player.getLookAngle();
        // The hook flies exactly along the look vector, without the random spread Minecraft adds
        // to a cast.
        setDeltaMovement(look.scale(0.6));
        player.fishing = this;
    }

    public Player getPlayerOwner() { return getOwner() instanceof Player player ? player : null; }

    public Entity getHookedIn() { return hookedIn; }

    public boolean isBiting() { return nibble > 0; }

    @Override
    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        Player owner = getPlayerOwner();
        if (owner == null || owner.isRemoved() || !owner.isAlive() || distanceToSqr(owner) > 1024.0
                || !owner.getMainHandItem().is(Items.FISHING_ROD) && !owner.getOffhandItem().is(Items.FISHING_ROD)) {
            discard();
            return;
        }
        if (hookedIn != null) {
            baseTick();
            if (hookedIn.isRemoved()) hookedIn = null;
            else setPos(hookedIn.getX(), hookedIn.getY() + hookedIn.getBbHeight() * 0.8, hookedIn.getZ());
            return;
        }
        if (isInWater()) {
            baseTick();
            // In water the hook stops dead, unlike Minecraft's bobber, which floats and bobs at
            // the surface.
            setDeltaMovement(0.0, 0.0, 0.0);
            catchingFish();
        } else if (onGround) {
            baseTick();
        } else {
            super.tick();
        }
    }

    /** Lure countdown, then a fish approaches, then it bites for a short window. Rain speeds it up. */
    private void catchingFish() {
        int step = 1;
        // There is no slowdown under a roof, unlike Minecraft, which lengthens the wait when the
        // block above cannot see the sky.
        if (level().isRainingAt(blockPosition().above()) && random.nextFloat() < 0.25F) step++;
        if (nibble > 0) {
            if (--nibble <= 0) {
                timeUntilLured = 0;
                timeUntilHooked = 0;
            }
        } else if (timeUntilHooked > 0) {
            timeUntilHooked -= step;
            if (timeUntilHooked <= 0) nibble = 20 + random.nextInt(21);
        } else if (timeUntilLured > 0) {
            timeUntilLured -= step;
            if (timeUntilLured <= 0) timeUntilHooked = 20 + random.nextInt(61);
        } else {
            timeUntilLured = Math.max(1, 100 + random.nextInt(501) - lureSpeed);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        hookedIn = result.getEntity();
        setDeltaMovement(0.0, 0.0, 0.0);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        onGround = true;
        setDeltaMovement(0.0, 0.0, 0.0);
    }

    /**
     * Reels in: pulls a hooked entity, or during a bite draws the fishing loot (ItemFishedEvent may cancel),
     * throws it to the player with experience. Returns the rod damage.
     */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        if (level().isClientSide() || player == null) return 0;
        int damage = 0;
        if (hookedIn != null) {
            pullEntity(hookedIn);
            damage = hookedIn instanceof ItemEntity ? 3 : 5;
        } else if (nibble > 0 && level() instanceof ServerLevel level) {
            LootParams params = new LootParams.Builder(level)
                    .withParameter(LootContextParams.ORIGIN, position())
                    .withParameter(LootContextParams.TOOL, rod)
                    .withParameter(LootContextParams.THIS_ENTITY, this)
                    .withParameter(LootContextParams.ATTACKING_ENTITY, player)
                    .withLuck(luck + player.getLuck())
                    .create(LootContextParamSets.FISHING);
            LootTable table = level.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING);
            List<ItemStack> loot = table.getRandomItems(params);
            ItemFishedEvent event = NeoForge.EVENT_BUS.post(new ItemFishedEvent(player, this, loot));
            if (event.isCanceled()) {
                discard();
                return 0;
            }
            for (ItemStack stack : event.getDrops()) {
                double dx = player.getX() - getX(), dy = player.getY() - getY(), dz = player.getZ() - getZ();
                ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack,
                        dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                level.addFreshEntity(item);
                level.addFreshEntity(new ExperienceOrb(level, player.getX(), player.getY() + 0.5, player.getZ() + 0.5, random.nextInt(6) + 1));
            }
            // No fish-caught stat is awarded here, unlike Minecraft's reel-in, which awards it for
            // a caught fish.
            damage = 1;
        }
        if (onGround) damage = 2;
        discard();
        return damage;
    }

    protected void pullEntity(Entity entity) {
        Entity owner = getOwner();
        if (owner == null) return;
        Vec3 pull = new Vec3(owner.getX() - getX(), owner.getY() - getY(), owner.getZ() - getZ()).scale(0.1);
        entity.setDeltaMovement(entity.getDeltaMovement().add(pull));
    }

    @Override
    protected void setRemoved(RemovalReason reason) {
        Player owner = getPlayerOwner();
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.setRemoved(reason);
    }
}
