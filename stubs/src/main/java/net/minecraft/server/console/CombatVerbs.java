// Stand-in host console verbs (attack, hurt, shield and shoot), written for this project.
package net.minecraft.server.console;

/** Attack, hurt, shield and shoot. */
final class CombatVerbs {
    private CombatVerbs() {
    }

    static void register() {
    }
}
