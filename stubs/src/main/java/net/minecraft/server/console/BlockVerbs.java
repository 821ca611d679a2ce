// Stand-in host console verbs (break, place, use and the secondary ability), written for this project.
package net.minecraft.server.console;

/** Break, place, use and the secondary ability. */
final class BlockVerbs {
    private BlockVerbs() {
    }

    static void register() {
    }
}
