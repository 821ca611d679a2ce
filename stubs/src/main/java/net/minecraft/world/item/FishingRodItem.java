// Stand-in for Minecraft's FishingRodItem, written for this project.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
