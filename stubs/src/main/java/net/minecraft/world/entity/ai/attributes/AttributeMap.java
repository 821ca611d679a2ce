// Stand-in for Minecraft's AttributeMap, written for this project.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    /** Stand-in: one instance per attribute, with the given base values. */
    public AttributeMap(Map<Holder<Attribute>, Double> bases, Consumer<AttributeInstance> onDirty) {
        // Instances exist only for the attributes in bases, built up front; Minecraft creates them
        // lazily from an AttributeSupplier.
        bases.forEach((attribute, base) -> {
            AttributeInstance instance = new AttributeInstance(attribute, onDirty);
            instance.setBaseValue(base);
            instances.put(attribute, instance);
        });
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }

    /**
     * Throws with no instance; Minecraft falls back to the supplier's default.
     */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return instance.getValue();
    }

    public double getBaseValue(Holder<Attribute> attribute) { return getInstance(attribute).getBaseValue(); }

    public Collection<AttributeInstance> getInstances() { return instances.values(); }

    public ListTag save() {
        ListTag list = new ListTag();
        instances.values().forEach(i -> list.add(i.save()));
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            instances.values().stream()
                    .filter(inst -> inst.getAttribute().getRegisteredName().equals(tag.getString("id")))
                    .findFirst().ifPresent(inst -> inst.load(tag));
        }
    }
}
