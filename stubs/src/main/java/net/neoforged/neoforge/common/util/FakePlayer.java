// Stand-in for NeoForge's FakePlayer, written for this project.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;

/** A server player that no person controls (machines, automation); it takes no damage and gets no messages. */
public class FakePlayer extends net.minecraft.server.level.ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        super(level.getServer(), level, name, ClientInformation.createDefault());
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) { return true; }

    @Override
    public void tick() {}
}
