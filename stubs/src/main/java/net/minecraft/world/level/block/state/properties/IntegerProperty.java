// Stand-in for Minecraft's IntegerProperty, written for this project.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().toList());
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        // Rejects the same ranges as the game, but with one combined message.
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        return new IntegerProperty(name, min, max);
    }
}
