// Stand-in for Minecraft's ServerPlayer, written for this project.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.StatAwardEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The server's player. With no connection, what the client would receive (chat and action-bar messages,
 * notify sounds) is kept in lists the host reads.
 */
public class ServerPlayer extends Player {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServerPlayer.class);
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final ClientInformation clientInformation;
    private final List<Component> messages = new ArrayList<>();
    private final List<Level.PlayedSound> notifySounds = new ArrayList<>();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.clientInformation = clientInformation;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }

    public ClientInformation clientInformation() { return clientInformation; }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    // ---- what the client would receive

    @Override
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
        LOGGER.info("[to {}{}] {}", getScoreboardName(), overlay ? ", action bar" : "", message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    /** Stand-in: every message sent to this player, oldest first (the host may clear it). */
    public List<Component> getReceivedMessages() { return messages; }

    @Override
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(new Level.PlayedSound(this, getX(), getY(), getZ(), sound, source, volume, pitch));
    }

    /** Stand-in: sounds played only for this player (the host may clear it). */
    public List<Level.PlayedSound> getNotifySounds() { return notifySounds; }

    /** Counts a statistic after StatAwardEvent. */
    @Override
    public void awardStat(Stat<?> stat, int amount) {
        StatAwardEvent event = NeoForge.EVENT_BUS.post(new StatAwardEvent(this, stat, amount));
        stats.merge(stat, event.getValue(), Integer::sum);
    }

    /** Stand-in for the stats counter: the total awarded for a statistic. */
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = dead;
        super.die(source);
        if (dead && !wasDead) sendSystemMessage(source.getLocalizedDeathMessage(this));
    }

    /**
     * Respawn or return: carries the old player's state into this new one. On death only copy-on-death attachments,
     * base attribute values (no modifiers) and the enchantment seed survive.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        copyAttachmentsFrom(old, registryAccess(), !keepEverything);
        enchantmentSeed = old.enchantmentSeed;
        if (keepEverything) getAttributes().load(old.getAttributes().save());
        else old.getAttributes().getInstances().forEach(i -> getAttributes().getInstance(i.getAttribute()).setBaseValue(i.getBaseValue()));
        setHealth(getMaxHealth());
        gameMode.changeGameModeForPlayer(old.gameMode.getGameModeForPlayer());
        if (keepEverything) {
            getInventory().replaceWith(old.getInventory());
            experienceLevel = old.experienceLevel;
            experienceProgress = old.experienceProgress;
            totalExperience = old.totalExperience;
            setHealth(old.getHealth());
            setAirSupply(old.getAirSupply());
            for (MobEffectInstance effect : old.getActiveEffects()) addEffect(new MobEffectInstance(effect));
        }
    }

    /** Moves the player, into another level if needed (EntityLeave/JoinLevelEvent, PlayerChangedDimensionEvent). */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target == level()) {
            moveTo(x, y, z, yRot, xRot);
            return;
        }
        serverLevel().removeEntity(this);
        setLevel(target);
        gameMode.setLevel(target);
        moveTo(x, y, z, yRot, xRot);
        target.addFreshEntity(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
