// Stand-in for Minecraft's Camera (the position and fluid the host renders from), written for this project.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public record Camera(Vec3 getPosition, FogType getFluidInCamera) {
}
