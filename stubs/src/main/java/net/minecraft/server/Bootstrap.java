// Stand-in for Minecraft's Bootstrap, written for this project.
package net.minecraft.server;

/** Loads the classes whose constants fill the built-in registries, once. */
public final class Bootstrap {
    private static final String[] CONSTANTS = {
        "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
        "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents",
        "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.damagesource.DamageTypes",
        "net.minecraft.stats.Stats", "net.minecraft.world.item.alchemy.Potions"
    };
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only forces these classes to load and run their static initializers; Minecraft's
        // bootStrap also validates and freezes the registries.
        for (String name : CONSTANTS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
