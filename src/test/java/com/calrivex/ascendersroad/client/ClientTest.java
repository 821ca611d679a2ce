/*
 * Tests the client side against the shared server. Each test joins the client as a fresh player in
 * its own row at x=8000 and z=0, 4, 8 and so on. It drives keys, clicks, scrolls, ticks and
 * renders through console lines, then asserts on the printed transcript or on the texts drawn in
 * the rendered frame. The helpers find a drawn label in the current frame and act at its centre,
 * so the tests follow the on-screen layout instead of fixed coordinates. The client leaves before
 * each join and once more after all tests.
 */
package com.calrivex.ascendersroad.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrivex.ascendersroad.Host;
import com.calrivex.ascendersroad.api.client.AscendersRoadClientApiProvider;
import com.calrivex.ascendersroad.api.client.LocalProgressionQueries;
import com.calrivex.ascendersroad.client.state.ClientChainPreview;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.server.console.Console;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInModLoader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Client entry, client API, Ascension screen, chain preview, toasts, tooltips, client mirrors. */
class ClientTest {
    /**
     * One client instance serves every test; click, hover and shown all read the frame it renders.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Loads the client side on top of the shared server (once), logs out any earlier client, logs in a fresh player
     * at (8000, 64, z) and joins the stand-in client to it as the client Main does; returns what the join printed.
     */
    private static String join(int z) {
        // Boots the shared server first if no earlier test has done so, before the client side
        // loads from its game directory.
        Console c = Host.console();
        StandInModLoader.load(Dist.CLIENT, Host.GAME_DIR);
        // Disconnects the previous test's client so this join starts without a client copy of
        // progression.
        Main.leave();
        // Releases every key and drains its queued clicks, so a press left by an earlier test,
        // such as open_menu, cannot fire during this one.
        for (KeyMapping k : MC.keyMappings) {
            k.setDown(false);
            while (k.consumeClick()) { }
        }
        // A new player for each test keeps XP, points and road choices from carrying over between
        // tests.
        Host.fresh();
        // Each test passes its own z, so the blocks it sets near the player stay clear of other
        // tests' rows.
        Host.run("tp 8000 64 " + z);
        return start();
    }

    /** Joins the client to the console's player; returns what the join printed. */
    private static String start() {
        Console c = Host.console();
        // Marks where this join's output begins: with 10 lines before and 14 after, subList(10,
        // 14) returns the four lines the join printed.
        int from = c.transcript().size();
        // Connects the client to whichever player the console holds, so a fresh login or a relog
        // must come before this call.
        Main.start(c);
        return String.join("\n", c.transcript().subList(from, c.transcript().size()));
    }

    /**
     * Leaves the client disconnected after the last test, so nothing stays joined to the shared
     * server once this class is done.
     */
    @AfterAll
    static void logOut() {
        Main.leave();
    }

    /** Clicks the middle of the n-th text drawn in the current frame that equals the label. */
    private static String click(String label, int n) {
        // Labels match exactly, so "+5" does not match "+50"; n counts matches in the order the
        // frame lists them.
        List<GuiGraphics.Placed> hits = MC.renderFrame().placed().stream().filter(t -> t.text().equals(label)).toList();
        // Failing here names the missing label instead of ending in an index error from get(n).
        assertTrue(hits.size() > n, "no " + label + " drawn");
        GuiGraphics.Placed t = hits.get(n);
        // Aims at the horizontal centre, 3 pixels below the text's top: text at x=100, width 40,
        // y=50 gives "click 120 53".
        return Host.text("click " + (t.x() + t.width() / 2) + " " + (t.y() + 3));
    }

    private static String click(String label) {
        return click(label, 0);
    }

    /** A screenshot with the mouse over the middle of the first text drawn that equals the label. */
    private static String hover(String label) {
        // orElseThrow fails the test when the label is not drawn; the screenshot line takes mouse
        // coordinates, so its output includes the hovered tooltip.
        GuiGraphics.Placed t = MC.renderFrame().placed().stream().filter(p -> p.text().equals(label)).findFirst().orElseThrow();
        return Host.text("screenshot target/client-hover.png " + (t.x() + t.width() / 2) + " " + (t.y() + 3));
    }

    private static boolean shown(String text) {
        // Renders a new frame on each call, so the check reflects state after the latest console
        // line.
        return MC.renderFrame().texts().contains(text);
    }

    @Test
    void clientEntryInstallsKeysHandlerAndApiWhichAnswersAfterTheFirstSyncOfEachWorld() {
        String out = join(0);
        // The join transcript must list both registered key mappings.
        assertTrue(out.contains("key.ascenders_road.open_menu (key 71)") && out.contains("key.ascenders_road.secondary_ability (key 96)"), out);
        // A join must send both the progress sync and the config snapshot to the client.
        assertTrue(out.contains("payload to client ascenders_road:progress_sync") && out.contains("payload to client ascenders_road:config_snapshot"), out);
        LocalProgressionQueries local = AscendersRoadClientApiProvider.get().localProgression();
        // A fresh player starts at overall level 1 on the client copy.
        assertEquals(1, local.current().orElseThrow().overall().level());
        Host.run("/ascendersroad xp grant overall @s 1000");
        // The client copy follows a server-side grant without a new join.
        assertTrue(local.current().orElseThrow().overall().level() > 1);
        Main.leave();
        assertTrue(local.current().isEmpty(), "logging out drops the client copy");
        // The grant lands while the client is away, and relog sets the console's player back up,
        // so the next start is a new first sync.
        Host.run("/ascendersroad xp grant overall @s 5000", "relog");
        String second = start();
        // That first sync carries a large level jump, yet it must only set the baseline and show
        // no toast.
        assertFalse(second.contains("toast:"), "a new world's first sync is only the baseline: " + second);
        // The client sees the 6000 total overall XP granted so far.
        assertTrue(local.current().orElseThrow().overall().level() > 4);
    }

    @Test
    void keyGOpensTheScreenWhoseAttributeButtonsSpendPoints() throws Exception {
        join(4);
        assertTrue(Host.text("key open_menu").contains("screen now AscensionScreen"));
        Screen screen = MC.screen;
        Host.run("key open_menu");
        // The second open_menu press must leave the same screen object in place.
        assertSame(screen, MC.screen, "no second screen while one is open");
        click("Attributes");
        // The first "+1" drawn belongs to MIGHT; the attr check below confirms the server applied
        // the spent point.
        assertTrue(click("+1").contains("SpendPointPayload[stat=MIGHT, amount=1]"));
        assertTrue(Host.text("attr").contains("ascenders_road:might_damage"));
        // The second "+5" drawn belongs to FORTITUDE; with fewer than five points the click sends
        // nothing.
        assertFalse(click("+5", 1).contains("payload to server"), "+5 needs five points");
        // Seven points, less the five spent on the next click, leaves the "2 points" checked after
        // it.
        Host.run("/ascendersroad set overall points @s 7");
        assertTrue(click("+5", 1).contains("SpendPointPayload[stat=FORTITUDE, amount=5]"));
        assertTrue(shown("2 points"));
        Path png = Path.of("target", "client-attributes.png");
        Host.run("screenshot " + png);
        assertTrue(Files.size(png) > 0);
        // 256 is the Escape key, as the ascend dialog test shows; it closes the screen entirely.
        Host.run("press 256");
        assertNull(MC.screen);
    }

    @Test
    void disciplinesPageSelectsBuysTogglesScrollsAndShowsPlaceholders() {
        join(8);
        // The combat XP gives a road point to spend on the node bought below.
        Host.run("/ascendersroad xp grant discipline combat @s 5000", "key open_menu");
        click("Disciplines");
        click("Combat");
        click("Occultist");
        // Selecting a road takes two clicks: SELECT ROAD arms the confirm, and CONFIRM sends the
        // payload.
        assertFalse(click("SELECT ROAD").contains("payload to server"), "the first click only arms the confirm");
        assertTrue(click("CONFIRM").contains("SelectRoadPayload[road=ascenders_road:combat/occultist]"));
        // Buying follows the same arm-then-confirm pattern as selecting.
        assertFalse(click("BUY 1").contains("payload to server"));
        assertTrue(click("CONFIRM").contains("PurchaseNodePayload[discipline=COMBAT]"));
        assertTrue(hover("Occultist").contains("text \"Selected\""));
        assertTrue(hover("Berserker").contains("text \"Locked until the selected road is mastered\""));
        click("Berserker");
        // After a purchase on Occultist, Berserker shows LOCKED with no way to switch roads.
        assertTrue(shown("LOCKED") && !shown("SWITCH ROAD"), "a road with a purchase locks the others");
        click("Occultist");
        // The Hex toggle's starting state is read, not assumed: if "Hex: OFF" is drawn, the click
        // sends enabled=true and the label flips to "Hex: ON".
        String hex = shown("Hex: ON") ? "Hex: ON" : "Hex: OFF";
        assertTrue(click(hex).contains("ToggleHexPayload[enabled=" + hex.endsWith("OFF") + "]"));
        assertTrue(shown(hex.endsWith("ON") ? "Hex: OFF" : "Hex: ON"));
        // SFX starts on for a fresh player and stays off through the loop below, where "SFX OFF"
        // is checked afterwards.
        assertTrue(click("SFX ON").contains("ToggleSfxPayload[enabled=false]"));
        // Each row holds the discipline tab, road id, road label, toggle label and payload name;
        // the road is mastered before its page is opened.
        for (String[] t : new String[][] {{"Lumberjack", "lumberjack/nature", "Nature", "Grove Tender", "GroveTender"},
                {"Enchanting", "enchanting/favor", "Favor", "Favored Hand", "FavoredHand"}}) {
            Host.run("/ascendersroad road master @s ascenders_road:" + t[1]);
            click(t[0]);
            click(t[2]);
            boolean on = shown(t[3] + ": ON");
            // A toggle drawn as "Grove Tender: ON" sends ToggleGroveTenderPayload[enabled=false].
            assertTrue(click(t[3] + (on ? ": ON" : ": OFF")).contains("Toggle" + t[4] + "Payload[enabled=" + !on + "]"));
        }
        assertTrue(shown("SFX OFF"));
        click("Combat");
        click("Scholar");
        // Study VI sits below the visible part of the Scholar list until the list scrolls.
        assertFalse(shown("Study VI"));
        List<GuiGraphics.Placed> rows = MC.renderFrame().placed().stream().filter(t -> t.text().equals("Study I")).toList();
        // Scrolls by -5 with the mouse over the first row, so the list itself takes the scroll and
        // reports it handled.
        assertTrue(Host.text("scroll " + rows.get(0).x() + " " + rows.get(0).y() + " -5").contains("handled"));
        assertTrue(shown("Study VI"));
        click("Feats");
        assertTrue(shown("Coming soon"));
    }

    @Test
    void ascendDialogCancelsOnEscapeAndConfirmsAscension() {
        join(12);
        // Overall level 100 makes the ASCEND button available.
        Host.run("/ascendersroad set overall level @s 100", "key open_menu");
        click("ASCEND");
        assertTrue(shown("ASCEND?"));
        Host.run("press 256");
        // Escape must close only the dialog; the Ascension screen stays open.
        assertTrue(MC.screen != null && !shown("ASCEND?"), "Escape closes the dialog, not the screen");
        click("ASCEND");
        // The dialog's confirm is the second "ASCEND" drawn; the first is the button that opened
        // it.
        String out = click("ASCEND", 1);
        assertTrue(out.contains("ConfirmAscensionPayload") && out.contains("toast: Ascension 1! / A new life begins"), out);
        assertTrue(shown("ASCENSION 1"));
    }

    @Test
    void secondaryKeySendsAimAndDrawsTheChainPreview() {
        join(16);
        // Masters nothing; it selects Vein and buys a node, places two iron ores side by side
        // along z with stone under the first, and aims at the first ore.
        Host.run("/ascendersroad xp grant discipline mining @s 5000", "/ascendersroad road select @s ascenders_road:mining/vein",
                "/ascendersroad road buy mining @s", "set 8000 65 18 minecraft:iron_ore", "set 8000 65 19 minecraft:iron_ore",
                "set 8000 64 18 minecraft:stone", "hold minecraft:iron_pickaxe", "aim 8000 65 18");
        // Before the key is held, the normal block highlight is still drawn.
        assertTrue(Host.text("render").contains("highlight 8000 65 18 drawn"));
        String press = Host.text("key secondary_ability press");
        // Pressing the key sends both the held state and the current aim.
        assertTrue(press.contains("SecondaryAbilityPayload[held=true]") && press.contains("ChainAimPayload[aim=Optional[BlockPos{x=8000, y=65, z=18}]]"), press);
        // The preview holds the two connected ores, not the stone.
        assertEquals(2, ClientChainPreview.get().size());
        // A tick with the same aim sends no new aim payload.
        assertFalse(Host.text("tick").contains("ChainAimPayload"), "aim is only sent when it changes");
        String render = Host.text("render");
        // While the preview is shown, the block highlight is cancelled and the lines draw twice:
        // once with the depth test off and once with it on.
        assertTrue(render.contains("highlight 8000 65 18 cancelled"), render);
        assertTrue(render.contains("AFTER_TRANSLUCENT_BLOCKS ascenders_road:vein_lines_xray") && render.contains("depth test off: 24 vertices"), render);
        assertTrue(render.contains("ascenders_road:vein_lines_front") && render.contains("depth test on: 24 vertices"), render);
        // Aiming at stone sends an empty cluster.
        assertTrue(Host.text("aim 8000 64 18").contains("ChainPreviewPayload[cluster=[]]"));
        String release = Host.text("key secondary_ability release");
        // Releasing the key clears the aim, and the next render draws no preview lines.
        assertTrue(release.contains("SecondaryAbilityPayload[held=false]") && release.contains("ChainAimPayload[aim=Optional.empty]"), release);
        assertFalse(Host.text("render").contains("vein_lines"));
    }

    @Test
    void toastsFollowLevelUpsMasteryAndOnlyRealChanges() {
        String out = join(20);
        assertFalse(out.contains("toast:"), "the first sync only sets the baseline");
        // 5000 farming XP brings Farming to level 9 and Overall to level 6, and both toasts print
        // in that order.
        assertTrue(Host.text("/ascendersroad xp grant discipline farming @s 5000")
                .contains("toast: Farming Level 9! / +1 Road Point!\ntoast: Overall Level 6! / +15 Attribute Points!"));
        assertTrue(Host.text("/ascendersroad road master @s ascenders_road:farming/harvest").contains("toast: Road Mastered! / Harvest"));
        // Setting the level lower still syncs, but no toast appears.
        assertFalse(Host.text("/ascendersroad set overall level @s 3").contains("toast:"), "a lower level shows nothing");
    }

    @Test
    void tooltipsShowBulwarkToughnessAndLastingBrewDurations() {
        join(24);
        String armor = "tooltip minecraft:iron_chestplate 1 minecraft:protection=4,minecraft:unbreaking=3";
        // Without the Imbuement road, enchanted armor shows no Bulwark line.
        assertFalse(Host.text(armor).contains("Bulwark"));
        Host.run("/ascendersroad road master @s ascenders_road:enchanting/imbuement");
        assertTrue(Host.text(armor).contains("+1.5 Armor Toughness (Bulwark) [#55AAFF]"));
        // Armor without enchantments gets no Bulwark line even after mastery, and neither does an
        // enchanted sword.
        assertFalse(Host.text("tooltip minecraft:iron_chestplate").contains("Bulwark"), "unenchanted armor");
        assertFalse(Host.text("tooltip minecraft:iron_sword 1 minecraft:sharpness=2").contains("Bulwark"), "not armor");
        assertTrue(Host.text("tooltip minecraft:potion minecraft:long_swiftness").contains("Speed (8:00)"));
        Host.run("/ascendersroad road master @s ascenders_road:farming/alchemy");
        // Lasting Brew lengthens the drinkable potion by 30%: 8:00 is 480 s, and 480 × 1.3 = 624
        // s, shown as 10:24.
        assertTrue(Host.text("tooltip minecraft:potion minecraft:long_swiftness").contains("Speed (10:24)"));
        assertTrue(Host.text("tooltip minecraft:splash_potion minecraft:long_swiftness").contains("Speed (8:00)"), "not drinkable");
    }

    @Test
    void clientMirrorsBreakSpeedBreathingAndFog() {
        join(28);
        Host.run("hold minecraft:iron_pickaxe", "set 8000 65 30 minecraft:iron_ore");
        // The client's dig speed with the iron pickaxe on iron ore before any road is 6.0.
        assertTrue(Host.text("aim 8000 65 30").endsWith("client dig speed 6.0"));
        Host.run("/ascendersroad road master @s ascenders_road:mining/speed");
        // The mining speed road raises ore digging by 30%: 6.0 × 1.3 = 7.8.
        assertTrue(Host.text("aim 8000 65 30").endsWith("client dig speed 7.8"));
        Host.run("set 8000 65 30 minecraft:stone", "/ascendersroad road master @s ascenders_road:mining/mastery");
        assertTrue(Host.text("aim 8000 65 30").endsWith("client dig speed 8.1"));
        Host.run("hold minecraft:iron_axe", "set 8000 65 30 minecraft:oak_log", "set 8000 66 30 minecraft:oak_log",
                "/ascendersroad road master @s ascenders_road:lumberjack/speed");
        // Two logs with no leaves do not count as a natural tree, so the lumberjack bonus stays
        // off.
        assertTrue(Host.text("aim 8000 65 30").endsWith("client dig speed 6.0"), "no leaves: not a natural tree");
        Host.run("set 8000 67 30 minecraft:oak_leaves");
        // With leaves on top the same log gets the 30% bonus: 6.0 becomes 7.8.
        assertTrue(Host.text("aim 8000 65 30").endsWith("client dig speed 7.8"));
        Host.run("tp 8010 64 28", "set 8010 64 28 minecraft:water", "set 8010 65 28 minecraft:water");
        // Twenty ticks underwater cost 20 air: 300 falls to 280.
        assertTrue(Host.text("tick 20").contains("client air 280/300"));
        assertTrue(Host.text("render").contains("fog WATER near -8.0 far 96.0"));
        Host.run("/ascendersroad road master @s ascenders_road:fishing/nature");
        // After Amphibious, another 20 ticks leave air at 280, so no air was lost.
        assertTrue(Host.text("tick 20").contains("client air 280/300"), "Amphibious skips the air loss");
        // The road's handler doubles the far fog distance under water: 96 becomes 192.
        assertTrue(Host.text("render").contains("fog WATER near -8.0 far 192.0 (set by a handler)"));
    }
}
