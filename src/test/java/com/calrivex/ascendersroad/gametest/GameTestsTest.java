/*
 * Runs the GameTests on the shared server through StandInGameTestRunner, which passes each
 * progress line to the callback and returns the failure messages.
 */
package com.calrivex.ascendersroad.gametest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gametest.framework.StandInGameTestRunner;

import org.junit.jupiter.api.Test;

/** Every @GameTest runs through the stand-in's GameTest launch in the shared server and passes. */
class GameTestsTest {
    @Test
    void everyGameTestPasses() {
        List<String> lines = new ArrayList<>();
        List<String> failures = StandInGameTestRunner.run(Host.console().server(), lines::add);
        // One reported line or none is taken to mean no GameTest was found.
        assertTrue(lines.size() > 1, "no GameTest was found");
        // On failure, the message is the last reported line followed by each failure.
        assertTrue(failures.isEmpty(), () -> lines.get(lines.size() - 1) + ":\n" + String.join("\n", failures));
    }
}
