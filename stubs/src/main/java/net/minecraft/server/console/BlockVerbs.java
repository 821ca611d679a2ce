// Stand-in host console verbs (break, place, use and the secondary ability), written for this project.
package net.minecraft.server.console;

import com.calrivex.ascendersroad.core.network.c2s.ChainAimPayload;
import com.calrivex.ascendersroad.core.network.c2s.SecondaryAbilityPayload;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Break, place, use and the secondary ability. */
final class BlockVerbs {
    private BlockVerbs() {
    }

    static void register() {
        Console.register("break", (c, a) -> {
            ServerPlayer player = c.player();
            ServerLevel level = player.serverLevel();
            BlockPos pos = CoreVerbs.pos(a, 0);
            BlockState state = level.getBlockState(pos);
            float speed = player.getDigSpeed(state, pos);
            float hardness = state.getDestroySpeed(level, pos);
            String time = hardness <= 0 ? "instant" : speed <= 0 ? "never"
                    : (int) Math.ceil(hardness * (player.hasCorrectToolForDrops(state) ? 30 : 100) / speed) + " ticks";
            c.print("dig speed " + speed + " on " + state + " (" + time + ")");
            Snapshot before = new Snapshot(player);
            Set<Entity> old = new HashSet<>(level.getAllEntities());
            ItemStack tool = player.getMainHandItem();
            Item toolItem = tool.getItem();
            boolean broken = player.gameMode.destroyBlock(pos);
            List<String> effects = before.effectChanges(player);
            c.print(broken ? "broke " + state + " at " + pos.toShortString() + ", now " + level.getBlockState(pos)
                    : "not broken: " + level.getBlockState(pos) + " stays");
            if (!tool.isEmpty()) {
                c.print(player.getMainHandItem().isEmpty() ? "tool " + toolItem + " broke"
                        : "tool " + ItemVerbs.describe(player.getMainHandItem()));
            }
            if (a.length > 3 && a[3].equals("nowait")) {
                for (Entity e : level.getAllEntities()) {
                    if (!old.contains(e) && e instanceof ItemEntity item) c.print("dropped " + item.getItem() + " at " + item.blockPosition().toShortString());
                }
            } else {
                pickUp(c, level, old);
            }
            effects.forEach(c::print);
            before.report(c, player);
        });
        Console.register("place", (c, a) -> {
            ServerPlayer player = c.player();
            ServerLevel level = player.serverLevel();
            BlockPos pos = CoreVerbs.pos(a, 0);
            BlockState placed = CoreVerbs.parseState(a[3]);
            BlockState previous = level.getBlockState(pos);
            if (!previous.canBeReplaced()) {
                c.print("cannot place: " + previous + " is in the way");
                return;
            }
            level.setBlock(pos, placed, Block.UPDATE_ALL);
            if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, player)).isCanceled()) {
                level.setBlock(pos, previous, Block.UPDATE_ALL);
                c.print("place cancelled, " + pos.toShortString() + " stays " + level.getBlockState(pos));
                return;
            }
            ItemStack hand = player.getMainHandItem();
            if (hand.is(placed.getBlock().asItem()) && !hand.isEmpty()) {
                hand.consume(1, player);
                c.print("placed " + level.getBlockState(pos) + " at " + pos.toShortString() + " from hand, " + hand.getCount() + " left");
            } else {
                c.print("placed " + level.getBlockState(pos) + " at " + pos.toShortString());
            }
        });
        Console.register("use", (c, a) -> {
            ServerPlayer player = c.player();
            ServerLevel level = player.serverLevel();
            BlockPos pos = CoreVerbs.pos(a, 0);
            boolean sneak = a.length > 3 && a[3].equals("sneak");
            player.setShiftKeyDown(sneak);
            try {
                BlockState state = level.getBlockState(pos);
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
                Snapshot before = new Snapshot(player);
                var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
                if (event.isCanceled()) {
                    c.print("right-click cancelled (" + event.getCancellationResult() + "), " + pos.toShortString() + " is "
                            + level.getBlockState(pos) + ", above " + level.getBlockState(pos.above()) + ", hand " + ItemVerbs.describe(player.getMainHandItem()));
                    before.report(c, player);
                    return;
                }
                ItemStack hand = player.getMainHandItem();
                MenuProvider menu = state.getMenuProvider(level, pos);
                // A block reacts here only through its menu provider. Vanilla's
                // ServerPlayerGameMode.useItemOn instead runs the block state's own useItemOn and
                // then useWithoutItem, which is where chests open their menus and doors or levers
                // toggle. So a block that acts on use without a menu is left unchanged by this
                // verb. The sneak bypass also checks just the main hand, where vanilla skips the
                // block when either hand holds something.
                if (menu != null && !(sneak && !hand.isEmpty())) {
                    var id = player.openMenu(menu);
                    c.print(id.isPresent() ? "opened " + menu.getDisplayName().getString() + " menu (" + player.containerMenu.getClass().getSimpleName() + ")"
                            : "no menu opened");
                    return;
                }
                InteractionResult result = hand.isEmpty() ? InteractionResult.PASS
                        : hand.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
                c.print("used " + (hand.isEmpty() ? "empty hand" : ItemVerbs.describe(hand)) + " on " + state + ": " + result
                        + ", " + pos.toShortString() + " now " + level.getBlockState(pos) + ", above " + level.getBlockState(pos.above()));
                before.effectChanges(player).forEach(c::print);
                before.report(c, player);
            } finally {
                player.setShiftKeyDown(false);
            }
        });
        Console.register("ability", (c, a) -> {
            boolean held = a.length > 0 && a[0].equals("on");
            PacketDistributor.receiveFromClient(c.player(), new SecondaryAbilityPayload(held));
            c.print("secondary ability " + (held ? "held" : "released") + " (sent " + SecondaryAbilityPayload.TYPE.id() + ")");
        });
        Console.register("aim", (c, a) -> {
            Optional<BlockPos> aim = a.length >= 3 ? Optional.of(CoreVerbs.pos(a, 0)) : Optional.empty();
            PacketDistributor.receiveFromClient(c.player(), new ChainAimPayload(aim));
            c.print("aimed at " + aim.map(BlockPos::toShortString).orElse("nothing"));
            for (var payload : PacketDistributor.drainOutbox(c.player())) {
                if (payload instanceof com.calrivex.ascendersroad.core.network.s2c.ChainPreviewPayload preview) {
                    List<String> shown = new ArrayList<>();
                    for (BlockPos p : preview.cluster()) shown.add(p.toShortString());
                    c.print("chain preview: " + preview.cluster().size() + " blocks " + String.join("; ", shown));
                }
            }
        });
    }

    /** Waits out the pickup delay of the new drops and orbs (ticking the server), then the player touches them. */
    private static void pickUp(Console c, ServerLevel level, Set<Entity> old) {
        int ticks = 0;
        while (ticks < 40 && level.getAllEntities().stream()
                .anyMatch(e -> !old.contains(e) && e instanceof ItemEntity item && !item.isRemoved() && item.hasPickUpDelay())) {
            c.server().tickServer();
            ticks++;
        }
        int items = 0;
        // Every new drop or orb in the level is touched wherever it landed. Vanilla's
        // Player.aiStep calls playerTouch only for entities inside the player's bounding box
        // inflated by 1, 0.5 and 1 blocks. So here a stack that flew far from the player is still
        // picked up.
        for (Entity e : level.getAllEntities()) {
            if (old.contains(e) || e.isRemoved()) continue;
            if (e instanceof ItemEntity item) {
                item.playerTouch(c.player());
                items++;
            } else if (e instanceof ExperienceOrb orb) {
                orb.playerTouch(c.player());
            }
        }
        if (ticks > 0 || items > 0) c.print("waited " + ticks + " ticks, touched " + items + " dropped item stack(s)");
    }

    /** What the player had before an action; report prints what changed. */
    private static final class Snapshot {
        private final Map<Item, Integer> items;
        private final int xp;
        private final int messages;
        private final int sounds;
        private final int worldSounds;
        private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
        private final float exhaustion;
        private final int food;

        Snapshot(ServerPlayer player) {
            items = count(player);
            xp = player.totalExperience;
            messages = player.getReceivedMessages().size();
            sounds = player.getNotifySounds().size();
            worldSounds = player.level().getPlayedSounds().size();
            for (MobEffectInstance e : player.getActiveEffects()) effects.put(e.getDescriptionId(), new MobEffectInstance(e));
            exhaustion = player.getExhaustionLevel();
            food = player.getFoodLevel();
        }

        /** Effects that are new, changed level or were refreshed since the snapshot. */
        List<String> effectChanges(ServerPlayer player) {
            List<String> lines = new ArrayList<>();
            for (MobEffectInstance e : player.getActiveEffects()) {
                MobEffectInstance was = effects.get(e.getDescriptionId());
                if (was == null || was.getAmplifier() != e.getAmplifier() || e.getDuration() > was.getDuration()) lines.add("effect " + e);
            }
            return lines;
        }

        void report(Console c, ServerPlayer player) {
            Map<Item, Integer> now = count(player);
            List<String> gained = new ArrayList<>();
            Set<Item> all = new HashSet<>(now.keySet());
            all.addAll(items.keySet());
            for (Item item : all) {
                int d = now.getOrDefault(item, 0) - items.getOrDefault(item, 0);
                if (d != 0) gained.add((d > 0 ? "+" : "") + d + " " + item);
            }
            gained.sort(null);
            c.print(gained.isEmpty() ? "inventory unchanged" : "inventory " + String.join(", ", gained));
            if (player.totalExperience != xp) c.print("xp points +" + (player.totalExperience - xp) + " (level " + player.experienceLevel + ")");
            if (player.getExhaustionLevel() != exhaustion || player.getFoodLevel() != food) {
                c.print("hunger: exhaustion " + exhaustion + " -> " + player.getExhaustionLevel() + ", food " + food + " -> " + player.getFoodLevel());
            }
            List<net.minecraft.network.chat.Component> msgs = player.getReceivedMessages();
            for (int i = messages; i < msgs.size(); i++) c.print("message: " + msgs.get(i).getString());
            var notify = player.getNotifySounds();
            for (int i = sounds; i < notify.size(); i++) c.print("sound (to player) " + notify.get(i).sound().getLocation());
            var played = player.level().getPlayedSounds();
            for (int i = worldSounds; i < played.size(); i++) c.print("sound " + played.get(i).sound().getLocation());
        }

        private static Map<Item, Integer> count(ServerPlayer player) {
            Map<Item, Integer> map = new LinkedHashMap<>();
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack s = player.getInventory().getItem(i);
                if (!s.isEmpty()) map.merge(s.getItem(), s.getCount(), Integer::sum);
            }
            return map;
        }
    }
}
