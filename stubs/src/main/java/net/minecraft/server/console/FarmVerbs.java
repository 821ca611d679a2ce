// Stand-in host console verbs (drink), written for this project.
package net.minecraft.server.console;

/** Drink. */
final class FarmVerbs {
    private FarmVerbs() {
    }

    static void register() {
    }
}
