// Stand-in for NeoForge's FinalizeSpawnEvent, written for this project.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Unlike NeoForge's event, this one carries no level or spawn position.
 */
public class FinalizeSpawnEvent extends LivingEvent {
    private final Mob mob;
    private final MobSpawnType spawnType;

    public FinalizeSpawnEvent(Mob mob, MobSpawnType spawnType) {
        super(mob);
        this.mob = mob;
        this.spawnType = spawnType;
    }

    @Override
    public Mob getEntity() {
        return mob;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }
}
