// Stand-in host console verbs (fish), written for this project.
package net.minecraft.server.console;

/** Fish. */
final class FishingVerbs {
    private FishingVerbs() {
    }

    static void register() {
    }
}
