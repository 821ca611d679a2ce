// Stand-in for Minecraft's LocalPlayer, written for this project.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    /** The game mode as the server last reported it; the host keeps it in step. */
    public GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
}
