// Stand-in for Minecraft's client Main (singleplayer: the server, the client side of the mods and a local client), written for this project.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.StandInServer;
import net.minecraft.server.console.ClientVerbs;
import net.minecraft.server.console.Console;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Starts the server as the server Main does, with the client side of the mods loaded, then joins a client whose
 * LocalPlayer mirrors the console's player; payloads cross between the two through their StreamCodecs.
 */
public final class Main {
    private static ServerPlayer linked;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = StandInServer.boot(Dist.CLIENT, StandInModLoader.defaultGameDir(), "Player");
        Console console = new Console(server, server.getPlayerList().getPlayers().get(0), System.out::println);
        start(console);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.stopped() && (line = in.readLine()) != null) {
            console.run(line);
        }
        if (!console.stopped()) {
            leave();
            server.stopServer();
        }
    }

    /** Registers the key mappings (once) and the client verbs, and joins the console's player as the singleplayer owner. */
    public static Minecraft start(Console console) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.keyMappings.isEmpty()) StandInModLoader.postModBusEvent(new RegisterKeyMappingsEvent(mc.keyMappings));
        ClientVerbs.register();
        console.server().setSingleplayerProfile(console.player().getGameProfile());
        PacketDistributor.setTrace(console::print);
        StringJoiner keys = new StringJoiner(", ");
        for (KeyMapping k : mc.keyMappings) keys.add(k.getName() + " (key " + k.getDefaultKey() + ")");
        console.print("Client started; singleplayer " + console.player().getGameProfile().getName() + " joining; key mappings: " + keys);
        sync(console);
        return mc;
    }

    /**
     * Keeps the client in step with the console's player: a new player (respawn, relog) or dimension gets a new
     * LocalPlayer and the payloads sent meanwhile; position, look, game mode and inventory are copied, and the
     * crosshair target is picked from the look.
     */
    public static void sync(Console console) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer sp = console.player();
        if (sp != linked || mc.player == null || mc.level.dimension() != sp.level().dimension()) {
            mc.level = new ClientLevel(sp.serverLevel());
            mc.player = new LocalPlayer(mc.level, sp.getGameProfile());
            linked = sp;
            PacketDistributor.setClient(sp, mc.player, task -> {
                task.run();
                ClientVerbs.reportToasts(console);
            });
            for (var payload : PacketDistributor.drainOutbox(sp)) PacketDistributor.sendToPlayer(sp, payload);
        }
        LocalPlayer lp = mc.player;
        lp.setPos(sp.getX(), sp.getY(), sp.getZ());
        lp.setYRot(sp.getYRot());
        lp.setXRot(sp.getXRot());
        lp.setShiftKeyDown(sp.isShiftKeyDown());
        lp.gameMode = sp.gameMode.getGameModeForPlayer();
        Inventory from = sp.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) lp.getInventory().setItem(i, from.getItem(i).copy());
        lp.getInventory().selected = from.selected;
        mc.hitResult = pick(lp, lp.isCreative() ? 5.0 : 4.5);
    }

    /** The first block along the look within reach that is neither air nor water. */
    static HitResult pick(LocalPlayer player, double reach) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockPos last = BlockPos.containing(eye);
        for (double d = 0.0; d <= reach; d += 0.01) {
            Vec3 at = eye.add(look.scale(d));
            BlockPos pos = BlockPos.containing(at);
            if (pos.equals(last)) continue;
            BlockState state = player.level().getBlockState(pos);
            if (!state.isAir() && !state.is(Blocks.WATER)) {
                Direction face = Direction.UP;
                int best = 0;
                for (Direction dir : Direction.values()) {
                    int dot = dir.getStepX() * (last.getX() - pos.getX()) + dir.getStepY() * (last.getY() - pos.getY()) + dir.getStepZ() * (last.getZ() - pos.getZ());
                    if (dot > best) {
                        best = dot;
                        face = dir;
                    }
                }
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.add(look.scale(reach));
        return BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
    }

    /** One client tick after a server tick: the local player (breathing), then ClientTickEvent. */
    public static void tick(Console console) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        sync(console);
        mc.player.tick();
        mc.tick();
    }

    /** The client leaves the world: ClientPlayerNetworkEvent.LoggingOut, the screen closes, the link is cut. */
    public static void leave() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.setScreen(null);
        mc.player = null;
        mc.level = null;
        mc.hitResult = null;
        linked = null;
        PacketDistributor.setClient(null, null, null);
        PacketDistributor.setTrace(null);
    }
}
