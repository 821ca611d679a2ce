/*
 * Checks through the console that each Might point adds 0.125 to a player's arrow and indirect
 * magic damage. A direct magic hit and a mob's indirect magic stay at base. Marksman multiplies
 * the value Might has already raised.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** Each Might point adds 0.125 to a player's projectile and magic damage, not to melee or others' damage. */
class MightTest {
    @Test
    void mightAddsToBoltsAndMagicOnly() {
        String p = Arena.enter(600);
        Host.run("/ascendersroad set stat might " + p + " 8", "hold minecraft:crossbow", "give minecraft:arrow 2");
        int me = Host.console().player().getId();
        int ravager = Arena.spawn("ravager", 2, 0);
        int cow = Arena.spawn("cow", -2, 0);
        // Eight points add 8 x 0.125 = 1, so a 7-damage arrow lands for 8.
        assertEquals(8, Arena.took(Host.text("shoot " + ravager + " 25"), ravager), 1e-3, "7 + 8 x 0.125");
        // The player's indirect magic gains the same 1: 4 + 1 = 5.
        assertEquals(5, Arena.took(Host.text("hurt 4 indirect_magic by " + me + " on " + ravager), ravager), 1e-3);
        assertEquals(4, Arena.took(Host.text("hurt 4 magic by " + me + " on " + ravager), ravager), 1e-3, "a direct hit is melee");
        assertEquals(4, Arena.took(Host.text("hurt 4 indirect_magic by " + ravager + " on " + cow), cow), 1e-3, "not the player's");
        String marked = Host.text(Arena.master(p, "marksman"), "tick 20", "shoot " + ravager + " 25");
        double hit = Arena.took(marked, ravager);
        // Both 1.4 and 1.9 are accepted as the Marksman factor, and each is applied to 8, the
        // Might-raised value, not to the base 7.
        assertTrue(Math.abs(hit - 8 * 1.4) < 1e-3 || Math.abs(hit - 8 * 1.9) < 1e-3, "Marksman scales after Might: " + marked);
    }
}
