// Stand-in for Minecraft's GameTestHelper, written for this project.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** One running test: its level, the area's origin, delayed tasks and the outcome (succeed, or fail by exception). */
public class GameTestHelper {
    private record Task(long tick, Runnable run) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    boolean succeeded;

    GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos absolutePos(BlockPos relative) { return origin.offset(relative); }

    public void succeed() { succeeded = true; }

    public void fail(String message) { throw new GameTestAssertException(message); }

    public void runAfterDelay(long delay, Runnable task) { tasks.add(new Task(tick + delay, task)); }

    /** A player that is not in the level (as vanilla's mock), with the given game mode's creative/spectator answers. */
    public Player makeMockPlayer(GameType type) {
        return new Player(level, origin, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            @Override
            public boolean isSpectator() { return type == GameType.SPECTATOR; }

            @Override
            public boolean isCreative() { return type.isCreative(); }
        };
    }

    /** Creates the entity at the bottom centre of the relative block and adds it to the level. */
    public <E extends Entity> E spawn(EntityType<E> type, int x, int y, int z) {
        E entity = type.create(level);
        BlockPos pos = absolutePos(new BlockPos(x, y, z));
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, entity.getYRot(), entity.getXRot());
        level.addFreshEntity(entity);
        return entity;
    }

    public void assertItemEntityPresent(Item item, BlockPos relative, double range) {
        BlockPos pos = absolutePos(relative);
        Vec3 at = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(range))) {
            if (entity.getItem().is(item) && entity.position().distanceTo(at) < range) return;
        }
        throw new GameTestAssertException("Expected " + item + " item entity within " + range + " of " + pos);
    }

    /** Host: one test tick; runs the delayed tasks that are due. True while tasks are left. */
    boolean tick() {
        tick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.tick() <= tick && !succeeded) {
                tasks.remove(task);
                task.run().run();
            }
        }
        return !tasks.isEmpty();
    }
}
