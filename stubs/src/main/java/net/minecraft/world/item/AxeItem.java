// Stand-in for Minecraft's AxeItem, written for this project.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;

public class AxeItem extends DiggerItem {
    public AxeItem(float speed, Properties properties) { super("axe", speed, ItemAbilities.AXE_DIG, ItemAbilities.AXE_STRIP, properties); }
}
