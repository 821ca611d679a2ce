// Stand-in for Minecraft's MobEffect, written for this project.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }

    public boolean isInstantenous() { return false; }

    /** Runs on the ticks chosen by shouldApplyEffectTickThisTick; false ends the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public void applyInstantenousEffect(Entity source, Entity indirectSource, LivingEntity entity, int amplifier, double health) {
        applyEffectTick(entity, amplifier);
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public void onEffectStarted(LivingEntity entity, int amplifier) {}

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    public Map<Holder<Attribute>, AttributeModifier> getAttributeModifiers() { return attributeModifiers; }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, template) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) {
                // Adds a transient modifier, while the game removes the old modifier and adds a
                // permanent one, which is saved with the entity.
                instance.addOrUpdateTransientModifier(new AttributeModifier(template.id(), template.amount() * (amplifier + 1), template.operation()));
            }
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((attribute, template) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) instance.removeModifier(template.id());
        });
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        // The game gives effect.unregistered_sadface here and turns slashes in the path into dots;
        // this stub does neither.
        return id == null ? "effect.unregistered" : "effect." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
