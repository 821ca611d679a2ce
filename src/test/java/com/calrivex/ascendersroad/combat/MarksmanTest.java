/*
 * Checks the Marksman road for crossbow bolts, trident throws and bow shots. Marksmanship adds
 * 40%, Deadeye may add 50% more on a roll, and each Bullseye stack adds 5%. Long Shot adds 25% at
 * range. A half-drawn shot gives no Bullseye, and creative mode with creative progression off
 * fires a plain arrow.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Marksman: shot plans from ArrowLooseEvent and the trident's release, Marksmanship, Deadeye, Bullseye and Long Shot. */
class MarksmanTest {
    /** True when the hit equals the base times one of the multipliers (Deadeye is a roll). */
    private static boolean oneOf(double hit, double base, double... multipliers) {
        // Matches within 1e-3, so floating-point products such as 7 × 1.4 still compare equal.
        return Arrays.stream(multipliers).anyMatch(m -> Math.abs(hit - base * m) < 1e-3);
    }

    @Test
    void crossbowAndTridentShotsCarryTheRoadsBonuses() {
        String p = Arena.enter(400);
        Host.run(Arena.master(p, "marksman"), "hold minecraft:crossbow", "give minecraft:arrow 4");
        int enderman = Arena.spawn("enderman", 0, 8);
        String bolt = Host.text("shoot " + enderman + " 25");
        assertTrue(bolt.contains("1 projectile(s) [arrow #"), bolt);
        // 7 × 1.4 = 9.8 without Deadeye, or 7 × 1.9 = 13.3 with it.
        assertTrue(oneOf(Arena.took(bolt, enderman), 7, 1.4, 1.9), "7 + 40% Marksmanship (+50% Deadeye): " + bolt);
        // A hit from a full shot starts a Bullseye stack lasting 100 ticks.
        assertTrue(bolt.contains("effects now ascenders_road:bullseye (100 ticks)"), bolt);
        String spear = Host.text("hold minecraft:trident", "shoot " + enderman + " 12");
        // One Bullseye stack adds 5%: 8 × 1.45 = 11.6, or 8 × 1.95 = 15.6 with Deadeye.
        assertTrue(oneOf(Arena.took(spear, enderman), 8, 1.45, 1.95), "a Bullseye stack adds 5%: " + spear);
        assertTrue(spear.contains("ascenders_road:bullseye 2 (100 ticks)"), spear);
    }

    @Test
    void longShotsHalfDrawsMissingArrowsAndCreativeMode() throws Exception {
        String p = Arena.enter(420);
        Host.run(Arena.master(p, "marksman"), "hold minecraft:crossbow", "give minecraft:arrow 2");
        int far = Arena.spawn("ravager", 0, 24);
        int near = Arena.spawn("ravager", 0, -6);
        String longShot = Host.text("shoot " + far + " 25");
        // The bolt's spread decides whether its speed at impact rounds its base damage to 6 or 7.
        double hit = Arena.took(longShot, far);
        // 1 + 0.4 + 0.25 gives 1.65, and 2.15 with Deadeye.
        assertTrue(oneOf(hit, 6, 1.65, 2.15) || oneOf(hit, 7, 1.65, 2.15), "the slowed bolt + 40% + 25% Long Shot from 20 blocks: " + longShot);
        String half = Host.text("hold minecraft:bow", "shoot " + near + " 8");
        // The half-drawn bow arrow deals base 2 with the usual 40% or 90%, and starts no Bullseye.
        assertTrue(oneOf(Arena.took(half, near), 2, 1.4, 1.9) && !half.contains("bullseye"), "no Bullseye from a half draw: " + half);
        // Only two arrows were given, one for each earlier shot, so this shot launches nothing.
        assertTrue(Host.text("shoot " + near).contains("nothing was launched"), "no arrows left");
        try (AutoCloseable c = Arena.config("progression.toml", "allow_creative_progression = true", "allow_creative_progression = false")) {
            String creative = Host.text("gamemode creative", "shoot " + near, "gamemode survival");
            double plain = Arena.took(creative, near);
            // Without road bonuses the damage stays a whole number, at most 11.
            assertTrue(plain == Math.rint(plain) && plain <= 11, "a creative shot is a plain crit arrow of 6 to 11: " + creative);
        }
    }
}
