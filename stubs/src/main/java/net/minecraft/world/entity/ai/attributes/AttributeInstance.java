// Stand-in for Minecraft's AttributeInstance, written for this project.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double value) {
        if (value != baseValue) {
            baseValue = value;
            onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }

    public Collection<AttributeModifier> getModifiers(AttributeModifier.Operation operation) {
        return modifiers.values().stream().filter(m -> m.operation() == operation).toList();
    }

    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }

    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }

    private void add(AttributeModifier modifier, boolean keep) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        if (keep) permanent.add(modifier.id());
        onDirty.accept(this);
    }

    public void addTransientModifier(AttributeModifier modifier) { add(modifier, false); }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.id());
        permanent.remove(modifier.id());
        add(modifier, false);
    }

    public void addPermanentModifier(AttributeModifier modifier) { add(modifier, true); }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.id());
        add(modifier, true);
    }

    public boolean removeModifier(ResourceLocation id) {
        permanent.remove(id);
        boolean removed = modifiers.remove(id) != null;
        if (removed) onDirty.accept(this);
        return removed;
    }

    public void removeModifier(AttributeModifier modifier) { removeModifier(modifier.id()); }

    public void removeModifiers() {
        modifiers.clear();
        permanent.clear();
        onDirty.accept(this);
    }

    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_VALUE)) base += m.amount();
        double result = base;
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_BASE)) result += base * m.amount();
        for (AttributeModifier m : getModifiers(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) result *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(result);
    }

    /** Saves the base value and the permanent modifiers. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", attribute.unwrapKey().map(k -> k.location().toString()).orElse(""));
        tag.putDouble("base", baseValue);
        ListTag list = new ListTag();
        for (ResourceLocation id : permanent) {
            AttributeModifier m = modifiers.get(id);
            CompoundTag mt = new CompoundTag();
            mt.putString("id", id.toString());
            mt.putDouble("amount", m.amount());
            mt.putString("operation", m.operation().getSerializedName());
            list.add(mt);
        }
        tag.put("modifiers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        baseValue = tag.getDouble("base");
        for (ResourceLocation id : Set.copyOf(permanent)) modifiers.remove(id);
        permanent.clear();
        ListTag list = tag.getList("modifiers", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag mt = list.getCompound(i);
            AttributeModifier.Operation op = AttributeModifier.Operation.ADD_VALUE;
            // An unknown operation name falls back to ADD_VALUE here, unlike Minecraft, which
            // skips a modifier it cannot decode.
            for (AttributeModifier.Operation o : AttributeModifier.Operation.values()) if (o.getSerializedName().equals(mt.getString("operation"))) op = o;
            ResourceLocation id = ResourceLocation.parse(mt.getString("id"));
            modifiers.remove(id);
            add(new AttributeModifier(id, mt.getDouble("amount"), op), true);
        }
        onDirty.accept(this);
    }

    @Override
    public String toString() { return attribute.getRegisteredName() + "=" + getValue() + " (base " + baseValue + ", " + Collections.unmodifiableCollection(modifiers.values()) + ")"; }
}
