// Stand-in for Minecraft's ArmorItem, written for this project.
package net.minecraft.world.item;

import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final Type type;
    private final int defense;
    private final float toughness;

    /**
     * Defense and toughness are passed in as plain numbers, while the real ArmorItem takes them
     * from its armor material.
     */
    public ArmorItem(Type type, int defense, float toughness, Properties properties) {
        super(properties);
        this.type = type;
        this.defense = defense;
        this.toughness = toughness;
    }

    public Type getType() { return type; }

    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }

    public int getDefense() { return defense; }

    public float getToughness() { return toughness; }

    /** Armor and toughness while worn in the armor's own slot. */
    @Override
    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        if (slot != type.getSlot()) return;
        ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.name().toLowerCase(java.util.Locale.ROOT));
        action.accept(Attributes.ARMOR, new AttributeModifier(id, defense, AttributeModifier.Operation.ADD_VALUE));
        if (toughness > 0.0F) {
            action.accept(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, toughness, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot getSlot() { return slot; }
    }
}
