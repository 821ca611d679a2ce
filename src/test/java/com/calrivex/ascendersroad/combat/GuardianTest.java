/*
 * Checks the Guardian road. Warden's Edge adds 15% to tagged melee weapons, and Fortitude cuts
 * incoming damage by 12% except for out_of_world. A shield raised toward an attacker shortly
 * before its hit counts as a perfect guard: it stuns that attacker for 40 ticks and spares the
 * shield. A stunned player cannot attack, raise a shield or draw a bow.
 */
package com.calrivex.ascendersroad.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;

import org.junit.jupiter.api.Test;

/** Guardian: Warden's Edge, Fortitude, the perfect guard, and what a stun forbids. */
class GuardianTest {
    @Test
    void edgeFortitudeAndAPerfectGuardStunTheZombie() {
        String p = Arena.enter(300);
        Host.run(Arena.master(p, "guardian"), "hold minecraft:iron_sword", "offhand minecraft:shield");
        int zombie = Arena.spawn("zombie", 2, 0);
        // 6 × 1.15 = 6.9.
        assertEquals(6.9, Arena.took(Host.text("attack " + zombie), zombie), 1e-3, "6 + 15% Warden's Edge");
        // 10 × (1 − 0.12) = 8.8.
        assertTrue(Host.text("hurt 10 mob_attack by " + zombie).contains("took 8.8 mob_attack"), "Fortitude takes 12%");
        // The shield goes up toward the zombie 5 ticks before the hit, which falls inside the
        // perfect-guard window.
        String guard = Host.text("shield " + zombie, "tick 5", "hurt 6 mob_attack by " + zombie);
        // The shield blocks the hit after Fortitude: 6 × 0.88 = 5.28.
        assertTrue(guard.contains("took 0 mob_attack by zombie #" + zombie + ", shield blocked 5.28"), guard);
        assertTrue(guard.contains("zombie #" + zombie + " effects now ascenders_road:stunned (40 ticks)"), guard);
        assertTrue(Host.text("hurt 6 mob_attack by " + zombie).contains("damage to " + p + " #"), "a stunned zombie deals nothing");
        // Slot 40 is the offhand; the perfect guard leaves the shield's durability untouched at 0
        // of 336.
        assertTrue(Host.text("inv").contains("slot 40: 1 shield damage 0/336"), "a perfect guard spares the shield");
    }

    @Test
    void arrowsStunTheShooterButUntaggedWeaponsAndTheVoidGetNoBonus() {
        String p = Arena.enter(320);
        Host.run(Arena.master(p, "guardian"), "hold minecraft:iron_hoe", "offhand minecraft:shield");
        int skeleton = Arena.spawn("skeleton", 0, 3);
        // The hoe deals its plain 1 damage.
        assertEquals(1, Arena.took(Host.text("attack " + skeleton), skeleton), 1e-3, "a hoe is outside guardian_melee_weapons");
        // The full 10 gets through, with nothing taken off by Fortitude.
        assertTrue(Host.text("hurt 10 out_of_world").contains("took 10 out_of_world"), "bypasses Fortitude");
        String guard = Host.text("shield " + skeleton, "tick 6", "hurt 5 arrow by " + skeleton);
        // A guarded arrow stuns the skeleton that shot it, even at range; 5 × 0.88 = 4.4 is
        // blocked.
        assertTrue(guard.contains("shield blocked 4.4") && guard.contains("skeleton #" + skeleton + " effects now ascenders_road:stunned (40 ticks)"), guard);
        String late = Host.text("tick 60", "hurt 5 arrow by " + skeleton, "inv");
        // Sixty ticks later the guard is no longer perfect: the same 4.4 is blocked, but the
        // shield takes 5 wear.
        assertTrue(late.contains("shield blocked 4.4") && late.contains("shield damage 5/336"), "past the window the shield wears: " + late);
    }

    @Test
    void aStunnedPlayerCannotHitRaiseAShieldOrDraw() {
        String p = Arena.enter(340);
        String other = p + "o";
        Host.run(Arena.master(p, "guardian"), "offhand minecraft:shield", "player " + other);
        // Read while the console holds the other player, so this is the attacker's id.
        int attacker = Host.console().player().getId();
        Host.run("offhand minecraft:shield", "give minecraft:arrow 4", "player " + p);
        // As p, the shield goes up toward the attacker 5 ticks before its hit, so the attacker is
        // stunned.
        Host.run("shield " + attacker, "tick 5", "hurt 5 player_attack by " + attacker);
        // Every action here is taken as the stunned attacker against p.
        String stunned = Host.text("player " + other, "attack " + Host.console().player().getId(), "shield", "hold minecraft:bow", "shoot " + Host.console().player().getId());
        assertTrue(stunned.contains("attack on " + p + " #") && stunned.contains("cancelled"), stunned);
        assertTrue(stunned.contains("could not raise the shield") && stunned.contains("could not start using 1 bow"), stunned);
    }
}
