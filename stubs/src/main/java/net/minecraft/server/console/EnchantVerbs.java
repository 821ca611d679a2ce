// Stand-in host console verbs (enchant, anvil and grindstone), written for this project.
package net.minecraft.server.console;

/** Enchant, anvil and grindstone. */
final class EnchantVerbs {
    private EnchantVerbs() {
    }

    static void register() {
    }
}
