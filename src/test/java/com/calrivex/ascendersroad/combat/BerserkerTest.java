/*
 * Checks the Berserker road through its own rows of the arena, reading each hit's damage from the
 * transcript. Fury adds 40% to tagged weapons, a shield in the offhand halves the bonus, and Last
 * Stand adds 20% at low health. A kill heals the attacker and starts Momentum, and Momentum raises
 * the crit multiplier until the player relogs.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** Berserker: Fury, Bloodletting, Momentum on crits, Last Stand and the shield penalty. */
class BerserkerTest {
    @Test
    void furyHitsHarderAndAKillHealsAndStartsMomentum() {
        String p = Arena.enter(200);
        // The player is hurt to 10/20 first, so the heal from the kill shows in the final health
        // line.
        Host.run(Arena.master(p, "berserker"), "hold minecraft:iron_sword", "hurt 10 generic");
        int zombie = Arena.spawn("zombie", 2, 0);
        String out = Arena.kill(zombie);
        // The iron sword's 6 melee damage × 1.4 gives 8.4.
        assertEquals(8.4, Arena.took(out, zombie), 1e-3, "6 melee + 40% Fury");
        assertTrue(out.contains("zombie #" + zombie + " killed"), out);
        assertTrue(out.contains("effects now ascenders_road:momentum (140 ticks)"), out);
        // The heal is 20% of the zombie's 20 max health, which is 4, taking the player from 10 to
        // 14.
        assertTrue(out.endsWith(p + " health 14/20\n"), "Bloodletting heals 20% of the victim's 20 max health: " + out);
    }

    @Test
    void untaggedWeaponsGetNothingShieldsHalveAndLastStandAdds() {
        String p = Arena.enter(220);
        Host.run(Arena.master(p, "berserker"), "hold minecraft:iron_pickaxe");
        int ravager = Arena.spawn("ravager", 2, 0);
        // The pickaxe deals its plain 4 damage with no Fury.
        assertEquals(4, Arena.took(Host.text("attack " + ravager), ravager), 1e-3, "a pickaxe is outside berserker_weapons");
        String shielded = Host.text("hold minecraft:iron_sword", "offhand minecraft:shield", "tick 20", "attack " + ravager);
        // A shield halves the bonus: 6 × (1 + 0.4 / 2) = 7.2.
        assertEquals(7.2, Arena.took(shielded, ravager), 1e-3, "Fury 40% halved by a shield");
        // Hurting the player by 14 leaves it low enough for Last Stand to apply.
        String low = Host.text("hurt 14 generic", "tick 1", "effects", "tick 20", "attack " + ravager);
        assertTrue(low.contains("effect.ascenders_road.last_stand"), low);
        // 6 × (1 + (0.4 + 0.2) / 2) = 7.8.
        assertEquals(7.8, Arena.took(low, ravager), 1e-3, "(40% Fury + 20% Last Stand) halved");
        String bare = Host.text("offhand minecraft:air", "tick 20", "attack " + ravager);
        // With the shield removed, the full bonus applies: 6 × 1.6 = 9.6.
        assertEquals(9.6, Arena.took(bare, ravager), 1e-3);
    }

    @Test
    void momentumRaisesTheCritMultiplierUntilRelog() {
        String p = Arena.enter(240);
        Host.run(Arena.master(p, "berserker"), "hold minecraft:diamond_sword");
        int silverfish = Arena.spawn("silverfish", 2, 0);
        int ravager = Arena.spawn("ravager", -2, 0);
        // Killing the silverfish gives one Momentum stack.
        Host.run("attack " + silverfish);
        String crit = Host.text("tick 20", "attack " + ravager + " crit");
        assertTrue(crit.contains("critical hit x1.6"), "1.5 + 10% per Momentum stack: " + crit);
        // The diamond sword's 7 × 1.4 Fury is 9.8, and the crit multiplies that by 1.6.
        assertEquals(9.8 * 1.6, Arena.took(crit, ravager), 1e-3);
        String relogged = Host.text("relog", "effects", "tick 20", "attack " + ravager + " crit");
        // A relog clears every effect, so the crit falls back to the plain x1.5.
        assertTrue(relogged.contains("0 effects") && relogged.contains("critical hit x1.5\n"), relogged);
    }
}
