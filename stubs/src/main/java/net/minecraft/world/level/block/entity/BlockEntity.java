// Stand-in for Minecraft's BlockEntity (the stand-in has no block entities; the type exists for signatures), written for this project.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
