// Stand-in for Minecraft's Mob, written for this project.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() { return navigation; }

    /** Monsters drop 5 experience when a player kills them; other mobs 1 to 3. */
    @Override
    protected int getExperienceReward() {
        return getType().getCategory() == MobCategory.MONSTER ? 5 : 1 + getRandom().nextInt(3);
    }
}
