// Stand-in for Minecraft's HoeItem, written for this project.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;

public class HoeItem extends DiggerItem {
    public HoeItem(float speed, Properties properties) { super("hoe", speed, ItemAbilities.HOE_DIG, ItemAbilities.HOE_TILL, properties); }
}
