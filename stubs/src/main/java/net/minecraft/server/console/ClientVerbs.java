// Stand-in host console verbs of the client (keys, mouse, screenshots, tooltips, world rendering), written for this project.
package net.minecraft.server.console;

import java.nio.file.Path;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** key, press, aim, click, scroll, screenshot, tooltip, render; tick also ticks the client and stop logs it out first. */
public final class ClientVerbs {
    private static final Set<Toast> SEEN = Collections.newSetFromMap(new IdentityHashMap<>());

    private ClientVerbs() {
    }

    public static void register() {
        Console.register("tick", (c, a) -> {
            int n = a.length > 0 ? Integer.parseInt(a[0]) : 1;
            Screen before = mc().screen;
            for (int i = 0; i < n; i++) {
                c.server().tickServer();
                Main.tick(c);
            }
            c.print("ticked " + n + " (game time " + c.player().level().getGameTime() + ")"
                    + (mc().player == null ? "" : "; client air " + mc().player.getAirSupply() + "/" + mc().player.getMaxAirSupply()));
            after(c, before);
        });
        Console.register("stop", (c, a) -> {
            boolean client = mc().player != null;
            Main.leave();
            c.server().stopServer();
            c.markStopped();
            c.print((client ? "client logged out; " : "") + "server stopped");
        });
        // key NAME [press|release]: a mapping by its name or last name part; no mode taps it. The next client tick handles it.
        Console.register("key", (c, a) -> {
            KeyMapping key = mc().keyMappings.stream().filter(k -> k.getName().equals(a[0]) || k.getName().endsWith("." + a[0]))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown key mapping " + a[0]));
            String mode = a.length > 1 ? a[1] : "tap";
            Screen before = mc().screen;
            Main.sync(c);
            if (!mode.equals("release")) key.setDown(true);
            if (!mode.equals("press")) key.setDown(false);
            Main.tick(c);
            c.print("key " + key.getName() + " " + mode + ", now " + (key.isDown() ? "held" : "up"));
            after(c, before);
        });
        Console.register("press", (c, a) -> {
            Screen before = mc().screen;
            Main.sync(c);
            boolean handled = mc().pressKey(Integer.parseInt(a[0]));
            Main.tick(c);
            c.print("pressed key code " + a[0] + (handled ? "" : " (nothing took it)"));
            after(c, before);
        });
        // aim X Y Z | aim none: the player looks at the block's centre (or straight up); the crosshair target follows.
        Console.register("aim", (c, a) -> {
            ServerPlayer player = c.player();
            if (a[0].equals("none")) {
                player.setXRot(-90.0F);
            } else {
                Vec3 d = Vec3.atCenterOf(CoreVerbs.pos(a, 0)).subtract(player.getEyePosition());
                player.setYRot((float) Math.toDegrees(-Math.atan2(d.x, d.z)));
                player.setXRot((float) Math.toDegrees(-Math.asin(d.y / d.length())));
            }
            Main.tick(c);
            if (mc().hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                BlockPos pos = hit.getBlockPos();
                var state = mc().level.getBlockState(pos);
                c.print("looking at " + pos.toShortString() + " " + state + " (face " + hit.getDirection().getName()
                        + "), client dig speed " + mc().player.getDigSpeed(state, pos));
            } else {
                c.print("looking at nothing in reach");
            }
        });
        Console.register("click", (c, a) -> {
            Screen before = mc().screen;
            Main.sync(c);
            boolean handled = mc().click(Double.parseDouble(a[0]), Double.parseDouble(a[1]));
            c.print("click " + a[0] + " " + a[1] + (handled ? " handled" : ": nothing there"));
            after(c, before);
        });
        Console.register("scroll", (c, a) -> {
            Main.sync(c);
            boolean handled = mc().scroll(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            c.print("scroll " + a[2] + " at " + a[0] + " " + a[1] + (handled ? " handled" : ": nothing scrolled"));
        });
        // screenshot FILE.png [X Y]: one GUI frame (with the mouse moved to X Y: hover) saved as PNG; lists every text
        // drawn with its place in GUI coordinates.
        Console.register("screenshot", (c, a) -> {
            Main.sync(c);
            if (a.length > 2) {
                mc().mouseX = Double.parseDouble(a[1]);
                mc().mouseY = Double.parseDouble(a[2]);
            }
            GuiGraphics frame = mc().renderFrame();
            Path file = Path.of(a[0]).toAbsolutePath();
            frame.save(file);
            c.print("saved " + file + " (" + frame.image().getWidth() + "x" + frame.image().getHeight() + " px, GUI "
                    + frame.guiWidth() + "x" + frame.guiHeight() + "), screen " + screenName(mc().screen));
            for (GuiGraphics.Placed t : frame.placed()) {
                c.print(String.format(Locale.ROOT, "  text \"%s\" at %d,%d width %d", t.text(), t.x(), t.y(), t.width()));
            }
        });
        // tooltip [ITEM [COUNT|POTION] [enchantment=level,...]]: the tooltip lines of that item (none: the held item).
        Console.register("tooltip", (c, a) -> {
            Main.sync(c);
            ItemStack stack = a.length == 0 ? mc().player.getMainHandItem() : tooltipStack(c, a);
            List<Component> lines = stack.getTooltipLines(Item.TooltipContext.EMPTY, mc().player, TooltipFlag.NORMAL);
            c.print("tooltip of " + stack + ": " + lines.size() + " line(s)");
            for (Component line : lines) {
                var color = line.getStyle().getColor();
                c.print("  " + line.getString() + (color == null ? "" : String.format(" [#%06X]", color.getValue())));
            }
        });
        // render: one world frame: the fog, the block highlight and what each render stage drew.
        Console.register("render", (c, a) -> {
            Main.sync(c);
            List<String> lines = mc().renderLevel();
            for (String line : lines) c.print(line);
            if (lines.isEmpty()) c.print("nothing rendered (no client world)");
        });
    }

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }

    private static ItemStack tooltipStack(Console c, String[] a) {
        if (a.length > 1 && !a[1].matches("\\d+") && !a[1].contains("=")) {
            Item item = BuiltInRegistries.ITEM.getOptional(CoreVerbs.id(a[0]))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown item " + a[0]));
            var potion = BuiltInRegistries.POTION.getHolder(CoreVerbs.id(a[1]))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown potion " + a[1]));
            return PotionContents.createItemStack(item, potion);
        }
        return ItemVerbs.stack(c, a, 0);
    }

    private static String screenName(Screen screen) {
        return screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    /** Reports a screen that opened or closed and each toast that appeared since the last report. */
    private static void after(Console c, Screen before) {
        if (mc().screen != before) c.print("screen now " + screenName(mc().screen));
        reportToasts(c);
    }

    /** Prints each toast that appeared since the last report, with its text. */
    public static void reportToasts(Console c) {
        for (Toast toast : mc().getToasts().toasts()) {
            if (!SEEN.add(toast)) continue;
            GuiGraphics scratch = new GuiGraphics(toast.width(), toast.height(), 1.0);
            toast.render(scratch, mc().getToasts(), 0L);
            c.print("toast: " + String.join(" / ", scratch.texts()));
        }
    }
}
