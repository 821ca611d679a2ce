// Stand-in for Minecraft's PickaxeItem, written for this project.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(float speed, Properties properties) { super("pickaxe", speed, ItemAbilities.PICKAXE_DIG, null, properties); }
}
