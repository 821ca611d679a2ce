/*
 * Registers each settings module's spec as a COMMON config and keeps two snapshots: LOCAL, built
 * from this side's files, and EFFECTIVE, which gameplay reads through current(). Config load and
 * reload events fold the changed module into LOCAL and copy it to EFFECTIVE. They leave EFFECTIVE
 * alone when a remote snapshot is active and no server is running locally. A reload or a reset to
 * defaults also recalculates attributes and resends config to every connected player on the server
 * thread. acceptRemoteSnapshot and resetRemoteSnapshot switch EFFECTIVE between a received
 * snapshot and LOCAL.
 */
package com.calrivex.ascendersroad.core.config;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attribute.AttributeService;
import com.calrivex.ascendersroad.core.config.module.AttributeConfigModule;
import com.calrivex.ascendersroad.core.config.module.CombatConfigModule;
import com.calrivex.ascendersroad.core.config.module.DisciplineConfigModule;
import com.calrivex.ascendersroad.core.config.module.EnchantingConfigModule;
import com.calrivex.ascendersroad.core.config.module.FarmingConfigModule;
import com.calrivex.ascendersroad.core.config.module.FishingConfigModule;
import com.calrivex.ascendersroad.core.config.module.LumberjackConfigModule;
import com.calrivex.ascendersroad.core.config.module.MiningConfigModule;
import com.calrivex.ascendersroad.core.config.module.ProgressionConfigModule;
import com.calrivex.ascendersroad.core.network.PlayerSyncSender;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Owns every config spec and the active local/server-authored snapshot. */
public final class ConfigCoordinator {
    /**
     * The list order is the order in which files are registered and in which readAllModules folds
     * the modules into a snapshot.
     */
    private static final List<ConfigModule> MODULES = List.of(
            ProgressionConfigModule.INSTANCE,
            AttributeConfigModule.INSTANCE,
            DisciplineConfigModule.INSTANCE,
            MiningConfigModule.INSTANCE,
            LumberjackConfigModule.INSTANCE,
            FarmingConfigModule.INSTANCE,
            FishingConfigModule.INSTANCE,
            EnchantingConfigModule.INSTANCE,
            CombatConfigModule.INSTANCE
    );

    /**
     * Built only from locally loaded files; it is kept up to date even while a remote snapshot is
     * in force, so resetRemoteSnapshot can restore it at once.
     */
    private static final AtomicReference<ActiveConfigSnapshot> LOCAL =
            new AtomicReference<>(ActiveConfigSnapshot.DEFAULT);
    /**
     * The snapshot gameplay reads: LOCAL, or the snapshot received through acceptRemoteSnapshot.
     */
    private static final AtomicReference<ActiveConfigSnapshot> EFFECTIVE =
            new AtomicReference<>(ActiveConfigSnapshot.DEFAULT);
    /**
     * Volatile because config events and network handling may set or read it on different threads
     * from gameplay.
     */
    private static volatile boolean remoteActive;

    private ConfigCoordinator() {}

    public static ActiveConfigSnapshot current() {
        return EFFECTIVE.get();
    }

    public static List<ConfigModule> modules() {
        return MODULES;
    }

    public static void register(IEventBus modBus, ModContainer container) {
        for (ConfigModule module : MODULES) {
            container.registerConfig(ModConfig.Type.COMMON, module.spec(), module.fileName());
        }
        // Loading does not refresh players, while Reloading does, through the reload flag in
        // apply.
        modBus.addListener((ModConfigEvent.Loading event) -> apply(event.getConfig(), false));
        modBus.addListener((ModConfigEvent.Reloading event) -> apply(event.getConfig(), true));
        modBus.addListener((ModConfigEvent.Unloading event) -> {
            // Only events for this coordinator's own specs clear state; specs from other configs
            // are ignored.
            if (moduleFor(event.getConfig()) != null) {
                LOCAL.set(ActiveConfigSnapshot.DEFAULT);
                // With a remote snapshot active on a client without a local server, the remote
                // values stay in EFFECTIVE when local files unload.
                if (!remoteActive || ServerLifecycleHooks.getCurrentServer() != null) {
                    EFFECTIVE.set(ActiveConfigSnapshot.DEFAULT);
                }
            }
        });
    }

    public static void acceptRemoteSnapshot(ActiveConfigSnapshot snapshot) {
        remoteActive = true;
        // A null snapshot is stored as DEFAULT, so current() never returns null.
        EFFECTIVE.set(snapshot == null ? ActiveConfigSnapshot.DEFAULT : snapshot);
    }

    /** Clears a multiplayer snapshot and immediately falls back to locally loaded files. */
    public static void resetRemoteSnapshot() {
        remoteActive = false;
        EFFECTIVE.set(LOCAL.get());
    }

    /**
     * Writes default values for every declared setting, republishes the re-read snapshot,
     * and refreshes attributes and config of connected players.
     */
    public static ConfigDefaultResetService.Result resetToDefaults() {
        // Throws before changing anything if any spec is not loaded. Otherwise it writes defaults
        // and saves the files, and only then is the snapshot rebuilt from the saved values.
        ConfigDefaultResetService.Result result = ConfigDefaultResetService.reset(MODULES);
        // Rebuilt from DEFAULT through every module rather than updating LOCAL, so no earlier
        // value can linger.
        ActiveConfigSnapshot updated = readAllModules();
        publishLocal(updated);
        AscendersRoad.LOGGER.info("Reset {} Ascender's Road config files ({} values) to defaults",
                result.moduleCount(), result.valueCount());
        refreshPlayers(updated);
        return result;
    }

    private static void apply(ModConfig config, boolean reload) {
        ConfigModule module = moduleFor(config);
        if (module == null) return;
        // updateAndGet applies the fold atomically, so two modules loading at once cannot drop
        // each other's changes. readInto may be called more than once under contention, so it must
        // only build a new snapshot.
        ActiveConfigSnapshot updated = LOCAL.updateAndGet(module::readInto);
        publishEffective(updated);
        AscendersRoad.LOGGER.info(
                "Ascender's Road config {}: {}", reload ? "reloaded" : "loaded", module.fileName());
        if (reload) refreshPlayers(updated);
    }

    private static ConfigModule moduleFor(ModConfig config) {
        for (ConfigModule module : MODULES) {
            // Matches by reference identity on the spec instance each module registered, not by
            // file name.
            if (config.getSpec() == module.spec()) return module;
        }
        return null;
    }

    private static ActiveConfigSnapshot readAllModules() {
        ActiveConfigSnapshot snapshot = ActiveConfigSnapshot.DEFAULT;
        for (ConfigModule module : MODULES) snapshot = module.readInto(snapshot);
        return snapshot;
    }

    private static void publishLocal(ActiveConfigSnapshot snapshot) {
        LOCAL.set(snapshot);
        publishEffective(snapshot);
    }

    private static void publishEffective(ActiveConfigSnapshot snapshot) {
        // Publishes unless a remote snapshot is active and no server is running locally; with a
        // local server running, local values always win.
        if (!remoteActive || ServerLifecycleHooks.getCurrentServer() != null) {
            EFFECTIVE.set(snapshot);
        }
    }

    private static void refreshPlayers(ActiveConfigSnapshot snapshot) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Runs on the server thread because player attributes and network sends must not be
        // touched from the config event thread; the same snapshot is sent to every player.
        server.execute(() -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                AttributeService.recalculate(player);
                PlayerSyncSender.sendConfigSync(player, snapshot);
            }
        });
    }
}
