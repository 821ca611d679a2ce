// Stand-in for Minecraft's CombatRules, written for this project.
package net.minecraft.world.damagesource;

public final class CombatRules {
    private CombatRules() {}

    /** Armor: toughness weakens the armor of big hits; at most 80% is absorbed. */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float t = 2.0F + toughness / 4.0F;
        float effective = Math.max(0.0F, Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / t)));
        return damage * (1.0F - effective / 25.0F);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        return damage * (1.0F - Math.max(0.0F, Math.min(20.0F, protection)) / 25.0F);
    }
}
