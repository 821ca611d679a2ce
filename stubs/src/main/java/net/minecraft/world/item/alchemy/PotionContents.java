// Stand-in for Minecraft's PotionContents, written for this project.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    /** Hands each effect over as a fresh copy, so the receiver may keep or change it. */
    public void forEachEffect(Consumer<MobEffectInstance> action) {
        getAllEffects().forEach(effect -> action.accept(new MobEffectInstance(effect)));
    }

    public boolean hasEffects() { return getAllEffects().iterator().hasNext(); }

    /** One line per effect: name, potency and the duration scaled by durationFactor, as m:ss at the tick rate. */
    public static void addPotionTooltip(Iterable<MobEffectInstance> effects, Consumer<Component> tooltip, float durationFactor,
                                        float tickRate) {
        boolean any = false;
        for (MobEffectInstance effect : effects) {
            any = true;
            // Unlike Minecraft, lines are not colored by beneficial or harmful category, infinite
            // durations get no special text and no attribute-modifier lines follow the effects.
            MutableComponent line = Component.translatable(effect.getDescriptionId());
            if (effect.getAmplifier() > 0) line.append(" ").append(Component.translatable("potion.potency." + effect.getAmplifier()));
            if (!effect.getEffect().value().isInstantenous()) {
                long seconds = (long) Math.floor(effect.getDuration() * durationFactor / tickRate);
                line = Component.translatable("potion.withDuration", line,
                        String.format("%d:%02d", seconds / 60, seconds % 60));
            }
            tooltip.accept(line);
        }
        if (!any) tooltip.accept(Component.translatable("effect.none"));
    }
}
