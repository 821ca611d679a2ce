/*
 * Compares each old and new progress pair from ClientProgressState and queues toasts for what went
 * up. It checks, in order, discipline level-ups, newly mastered roads, overall level-ups and
 * ascension. Each event is turned into styled title and subtitle components and handed to show,
 * which adds a LevelUpToast to the game's toast queue. Points gained in the same sync are shown as
 * the level-up toast's subtitle instead of a separate toast.
 */
package com.calrivex.ascendersroad.client.toast;

import com.calrivex.ascendersroad.client.state.ClientProgressState;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;
import com.calrivex.ascendersroad.core.xp.OverallXpService;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// Turns synced progress deltas into toasts for discipline level-ups, overall level-ups, road mastery,
// and ascension. Points gained are folded into the level-up toast.
public final class ProgressToasts {
    private ProgressToasts() {
    }

    /**
     * Must run once on the client before syncs arrive. Progress changes produce no toasts until
     * this listener is registered.
     */
    public static void init() {
        ClientProgressState.addListener(ProgressToasts::onProgressChanged);
    }

    private static void onProgressChanged(PlayerProgress oldProgress, PlayerProgress newProgress) {
        for (DisciplineType type : DisciplineType.values()) {
            DisciplineProgress before = oldProgress.discipline(type);
            DisciplineProgress after = newProgress.discipline(type);
            // A single sync that jumps several levels yields one toast naming only the new level.
            if (after.level() > before.level()) {
                // This is the net change in unspent points, so points spent in the same sync lower
                // it. For example, with 3 unspent before and 5 after, the subtitle reads "+2 Road
                // Points!". A result of 0 or less gives no subtitle.
                int points = after.unspentPoints() - before.unspentPoints();
                MutableComponent title = Component.translatable(type.translationKey())
                        .withStyle(style -> style.withColor(TextColor.fromRgb(type.accentColor())))
                        .append(Component.literal(" Level " + after.level() + "!").withStyle(ChatFormatting.GOLD));
                Component subtitle = points > 0
                        ? Component.literal(points == 1 ? "+1 Road Point!" : "+" + points + " Road Points!")
                        .withStyle(ChatFormatting.AQUA)
                        : null;
                show(iconFor(type), title, subtitle);
            }
        }

        for (DisciplineType type : DisciplineType.values()) {
            Set<ResourceLocation> oldMastered = oldProgress.road(type).masteredRoads();
            Set<ResourceLocation> newMastered = newProgress.road(type).masteredRoads();
            // Road sets that did not grow are skipped without a per-road scan. When one did grow,
            // each road absent from the old set gets its own toast.
            if (newMastered.size() <= oldMastered.size()) {
                continue;
            }
            for (ResourceLocation roadId : newMastered) {
                if (oldMastered.contains(roadId)) {
                    continue;
                }
                // If the catalog has no definition for the id, the toast falls back to the id's
                // plain path instead of a translated, colored name.
                RoadDefinition def = CoreRoadCatalog.INSTANCE.road(roadId).orElse(null);
                Component roadName = def != null
                        ? Component.translatable(def.nameKey())
                        .withStyle(style -> style.withColor(TextColor.fromRgb(type.accentColor())))
                        : Component.literal(roadId.getPath());
                show(iconFor(type), Component.literal("Road Mastered!").withStyle(ChatFormatting.GOLD), roadName);
            }
        }

        OverallState before = oldProgress.overall();
        OverallState after = newProgress.overall();
        // An overall level-up counts only within the same ascension. When ascension rises, level
        // may drop or change, so that sync shows only the ascension toast below.
        if (after.ascension() == before.ascension() && after.level() > before.level()) {
            // Same net-difference rule as the discipline toasts. Only a positive gain adds the
            // "Attribute Points" subtitle.
            int points = after.unspentPoints() - before.unspentPoints();
            MutableComponent title = Component.literal("Overall")
                    .withStyle(style -> style.withColor(TextColor.fromRgb(OverallXpService.OVERALL_VIOLET)))
                    .append(Component.literal(" Level " + after.level() + "!").withStyle(ChatFormatting.GOLD));
            Component subtitle = points > 0
                    ? Component.literal("+" + points + " Attribute Points!").withStyle(ChatFormatting.AQUA)
                    : null;
            show(new ItemStack(Items.NETHER_STAR), title, subtitle);
        }
        if (after.ascension() > before.ascension()) {
            show(new ItemStack(Items.END_CRYSTAL),
                    Component.literal("Ascension " + after.ascension() + "!").withStyle(ChatFormatting.GOLD),
                    Component.literal("A new life begins").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Every toast goes through the game's shared toast queue, so several events from one sync
     * queue up and display in turn.
     */
    private static void show(ItemStack icon, Component title, @Nullable Component subtitle) {
        Minecraft.getInstance().getToasts().addToast(new LevelUpToast(icon, title, subtitle));
    }

    /**
     * Also public for use outside this class. The switch expression has no default branch, so each
     * DisciplineType value it handles maps to a fixed vanilla item.
     */
    public static ItemStack iconFor(DisciplineType type) {
        return new ItemStack(switch (type) {
            case MINING -> Items.DIAMOND_PICKAXE;
            case FISHING -> Items.FISHING_ROD;
            case ENCHANTING -> Items.ENCHANTED_BOOK;
            case LUMBERJACK -> Items.IRON_AXE;
            case FARMING -> Items.WHEAT;
            case COMBAT -> Items.IRON_SWORD;
        });
    }
}
