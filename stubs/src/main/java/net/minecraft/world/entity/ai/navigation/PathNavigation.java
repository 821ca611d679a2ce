// Stand-in for Minecraft's PathNavigation, written for this project.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

public class PathNavigation {
    private BlockPos target;

    public boolean moveTo(double x, double y, double z, double speed) {
        // No pathfinding: always true, unlike Minecraft, which can fail.
        target = BlockPos.containing(x, y, z);
        return true;
    }

    public BlockPos getTargetPos() { return target; }

    public boolean isDone() { return target == null; }

    public void stop() { target = null; }
}
