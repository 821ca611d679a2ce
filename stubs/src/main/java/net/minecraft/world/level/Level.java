// Stand-in for Minecraft's Level: a map of block states with game time, day time, rain, biomes and entities, written for this project.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A hash map of packed positions stands in for chunks, and one tick() call advances time and ticks
 * blocks and entities. Sounds are recorded instead of played. Biomes come from boxes the host sets
 * over a default chosen by dimension.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = dim("overworld");
    public static final ResourceKey<Level> NETHER = dim("the_nether");
    public static final ResourceKey<Level> END = dim("the_end");
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<BiomeArea> biomeAreas = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final ChunkSource chunkSource = new ChunkSource();
    private Holder<Biome> defaultBiome;
    private DamageSources damageSources;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean daylightCycle = true;
    private int randomTickSpeed = 3;

    private record BiomeArea(BlockPos from, BlockPos to, Holder<Biome> biome) {
    }

    /** A sound the level was asked to play (the stand-in records it instead of playing it). */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    private final LevelData levelData = new LevelData() {
        @Override
        public long getGameTime() { return gameTime; }

        @Override
        public long getDayTime() { return dayTime; }

        @Override
        public boolean isRaining() { return raining; }
    };

    public Level(ResourceKey<Level> dimension, boolean clientSide, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.registryAccess = registryAccess;
        this.defaultBiome = BuiltInRegistries.BIOME.getHolderOrThrow(dimension == NETHER ? Biomes.NETHER_WASTES : dimension == END ? Biomes.THE_END : Biomes.PLAINS);
    }

    private static ResourceKey<Level> dim(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    /**
     * Always null here, unlike Minecraft, where a server level returns its server.
     */
    public MinecraftServer getServer() { return null; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    @Override
    public RandomSource getRandom() { return random; }

    @Override
    public LevelData getLevelData() { return levelData; }

    public ChunkSource getChunkSource() { return chunkSource; }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions outside the build height also read as plain air here, while Minecraft returns
        // void air there.
        BlockState s = blocks.get(pos.asLong());
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    /** Stores the state; with UPDATE_NEIGHBORS, neighbours that can no longer stay are broken with drops. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = state.isAir() ? blocks.remove(pos.asLong()) : blocks.put(pos.asLong(), state);
        if (old == null) old = Blocks.AIR.defaultBlockState();
        if (old == state) return false;
        // Only UPDATE_NEIGHBORS is read. Each of the six neighbours that fails canSurvive is
        // broken with drops, in place of Minecraft's neighbour and shape updates.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                if (!ns.isAir() && !ns.canSurvive(this, n)) destroyBlock(n, true);
            }
        }
        return true;
    }

    /**
     * isMoving is ignored and the block always becomes air, while Minecraft leaves the fluid's
     * block behind, such as water for a waterlogged block.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /**
     * Unlike Minecraft, this plays no break particles, sound or game event, and the block always
     * becomes air rather than its fluid.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            for (ItemStack drop : Block.getDrops(state, server, pos, null, breaker, ItemStack.EMPTY)) Block.popResource(this, pos, drop);
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Stand-in: every stored non-air position (for the host's looking verbs). */
    public Map<BlockPos, BlockState> getBlocks() {
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        blocks.long2ObjectEntrySet().forEach(e -> out.put(BlockPos.of(e.getLongKey()), e.getValue()));
        return out;
    }

    public boolean canSeeSky(BlockPos pos) {
        // Any non-air block above counts, glass and leaves included, while Minecraft decides from
        // sky light.
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) if (!getBlockState(pos.atY(y)).isAir()) return false;
        return true;
    }

    // ---- time, weather, biomes

    public long getGameTime() { return getLevelData().getGameTime(); }

    public long getDayTime() { return getLevelData().getDayTime(); }

    public void setDayTime(long time) { dayTime = time; }

    public void setDaylightCycle(boolean on) { daylightCycle = on; }

    public void setRandomTickSpeed(int speed) { randomTickSpeed = speed; }

    /**
     * Ignores the dimension and rain, while Minecraft reports no day in fixed-time dimensions such
     * as the Nether.
     */
    public boolean isDay() { return getDayTime() % 24000 < 12000; }

    public boolean isRaining() { return getLevelData().isRaining(); }

    public void setRaining(boolean raining) { this.raining = raining; }

    public boolean isRainingAt(BlockPos pos) {
        // Biome temperature is never consulted, so a cold biome with precipitation counts as rain
        // here, where Minecraft gives snow.
        return isRaining() && canSeeSky(pos) && getBiome(pos).value().hasPrecipitation();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        for (int i = biomeAreas.size() - 1; i >= 0; i--) {
            BiomeArea a = biomeAreas.get(i);
            if (pos.getX() >= a.from.getX() && pos.getX() <= a.to.getX() && pos.getY() >= a.from.getY() && pos.getY() <= a.to.getY()
                    && pos.getZ() >= a.from.getZ() && pos.getZ() <= a.to.getZ()) return a.biome;
        }
        return defaultBiome;
    }

    /** Stand-in: the biome everywhere no area says otherwise; clears the areas. */
    public void setBiome(Holder<Biome> biome) {
        defaultBiome = biome;
        biomeAreas.clear();
    }

    public void setBiome(BlockPos pos, Holder<Biome> biome) { setBiome(pos, pos, biome); }

    /** Stand-in: the biome of the box between two corners (inclusive); later areas win. */
    public void setBiome(BlockPos a, BlockPos b, Holder<Biome> biome) {
        biomeAreas.add(new BiomeArea(new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ())),
                new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())), biome));
    }

    // ---- sounds

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** Stand-in: the sounds played so far (the host may clear the list). */
    public List<PlayedSound> getPlayedSounds() { return sounds; }

    // ---- entities

    /** Adds the entity unless EntityJoinLevelEvent is cancelled. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        EntityJoinLevelEvent event = NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false));
        if (event.isCanceled()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Takes the entity out of the level and posts EntityLeaveLevelEvent; false if it was not here. */
    public boolean removeEntity(Entity entity) {
        if (entities.remove(entity.getId()) == null) return false;
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        return true;
    }

    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public List<Player> getPlayers(Predicate<? super Player> filter) {
        List<Player> out = new ArrayList<>();
        for (Player p : players()) if (filter.test(p)) out.add(p);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    // ---- ticking

    /**
     * One game tick: advances game and day time, random-ticks blocks (randomTickSpeed in 4096 per block), ticks every
     * entity between EntityTickEvent.Pre and Post (a cancelled Pre skips it), and drops removed entities.
     */
    public void tick() {
        gameTime++;
        if (daylightCycle) dayTime++;
        if (this instanceof ServerLevel server && randomTickSpeed > 0) {
            for (Map.Entry<BlockPos, BlockState> e : getBlocks().entrySet()) {
                BlockState state = getBlockState(e.getKey());
                if (state == e.getValue() && state.isRandomlyTicking() && random.nextInt(4096) < randomTickSpeed) {
                    state.randomTick(server, e.getKey(), random);
                }
            }
        }
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity.isRemoved()) continue;
            EntityTickEvent.Pre pre = NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
            if (pre instanceof ICancellableEvent c && c.isCanceled()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity entity : List.copyOf(entities.values())) if (entity.isRemoved()) removeEntity(entity);
    }
}
