/*
 * Builds the lumberjack nature road: ten nodes split into three lines (Nature's Harvest, Bark
 * Skin, Grove Tender), each node replacing the previous one in its line. resolve turns the
 * player's owned road rank into a rank per line and picks that line's tuning entry, using the rank
 * as a 1-based index. describeNode and summarize use the same lookup to fill translated text.
 * Tuning is read from the live config on every call, so the rank lists must stay in step with the
 * node plan.
 */
package com.calrivex.ascendersroad.core.road.mechanic.lumberjack.nature;

import com.calrivex.ascendersroad.AscendersRoad;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.config.ConfigCoordinator;
import com.calrivex.ascendersroad.core.config.ConfigProvider;
import com.calrivex.ascendersroad.core.road.RoadRanks;
import com.calrivex.ascendersroad.core.road.mechanic.DescriptionMode;
import com.calrivex.ascendersroad.core.road.mechanic.RoadLineId;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsDefinition;
import com.calrivex.ascendersroad.core.road.mechanic.RoadMechanicsModule;
import com.calrivex.ascendersroad.core.road.mechanic.RoadNodeMechanic;
import com.calrivex.ascendersroad.core.road.mechanic.RoadTextKeys;
import com.calrivex.ascendersroad.core.road.mechanic.StackingMode;
import com.calrivex.ascendersroad.core.road.mechanic.value.Blocks;
import com.calrivex.ascendersroad.core.road.mechanic.value.ChancePercent;
import com.calrivex.ascendersroad.core.road.mechanic.value.Seconds;
import com.calrivex.ascendersroad.core.road.presentation.RoadValueFormatter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class NatureRoad implements RoadMechanicsModule {

    private static final ResourceLocation ID = AscendersRoad.id("lumberjack/nature");
    private static final RoadLineId HARVEST = new RoadLineId("natures_harvest");
    private static final RoadLineId BARK_SKIN = new RoadLineId("bark_skin");
    private static final RoadLineId GROVE_TENDER = new RoadLineId("grove_tender");
    public static final NatureRoad MODULE = new NatureRoad();
    private static final ConfigProvider<Tuning> TUNING =
        () -> ConfigCoordinator.current().lumberjack().nature();

    /**
     * Nodes 1-3 are Harvest, 4-6 and 10 are Bark Skin, and 7-9 are Grove Tender, so Bark Skin has
     * four ranks and the others three; Tuning's 3/4/3 size check depends on this layout.
     */
    private final RoadMechanicsDefinition definition = new RoadMechanicsDefinition(ID, List.of(
        replacing(1, HARVEST), replacing(2, HARVEST), replacing(3, HARVEST),
        replacing(4, BARK_SKIN), replacing(5, BARK_SKIN), replacing(6, BARK_SKIN),
        replacing(7, GROVE_TENDER), replacing(8, GROVE_TENDER), replacing(9, GROVE_TENDER),
        replacing(10, BARK_SKIN)
    ));

    private NatureRoad() {}

    /**
     * Each line rank is used as a 1-based index into that line's tuning list, so a line rank of 2
     * reads the second entry.
     */
    public Bonuses resolve(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        int harvest = definition.ownedLineRank(owned, HARVEST);
        int bark = definition.ownedLineRank(owned, BARK_SKIN);
        int grove = definition.ownedLineRank(owned, GROVE_TENDER);
        // A line whose rank is 0 gets a null entry instead of a lookup, so callers must null-check
        // each value before using it.
        return new Bonuses(
            harvest,
            harvest > 0 ? tuning().harvest().get(harvest - 1) : null,
            bark,
            bark > 0 ? tuning().barkSkin().get(bark - 1) : null,
            grove,
            grove > 0 ? tuning().groveTender().get(grove - 1) : null
        );
    }

    @Override
    public ResourceLocation roadId() {
        return ID;
    }

    @Override
    public RoadMechanicsDefinition definition() {
        return definition;
    }

    @Override
    public Component describeNode(int nodeIndex) {
        RoadNodeMechanic node = definition.node(nodeIndex);
        // The rank within the node's own line, not the node index, selects the tuning entry,
        // because node 10 is a Bark Skin node and there are only four Bark Skin entries.
        int rank = definition.lineRankAtNode(nodeIndex);
        String key = RoadTextKeys.description(ID, nodeIndex);
        if (node.line().equals(HARVEST)) {
            HarvestRank values = tuning().harvest().get(rank - 1);
            return Component.translatable(key,
                RoadValueFormatter.chance(values.appleChance()), values.apples());
        }
        if (node.line().equals(BARK_SKIN)) {
            BarkSkinRank values = tuning().barkSkin().get(rank - 1);
            // The resistance level is shown as a Roman numeral, while the radius is passed as a
            // raw block count.
            return Component.translatable(key, RoadValueFormatter.roman(values.resistanceLevel()), values.radius().value());
        }
        // Any node that is neither Harvest nor Bark Skin is treated as Grove Tender, since the
        // definition uses only these three lines.
        GroveTenderRank values = tuning().groveTender().get(rank - 1);
        return Component.translatable(key, values.range().value(),
            RoadValueFormatter.seconds(values.interval()), RoadValueFormatter.chance(values.bonusEffectiveness()));
    }

    /**
     * The config is fetched again on each call rather than cached, so reloaded values show up in
     * the next description or resolve.
     */
    private static Tuning tuning() {
        return TUNING.current();
    }

    @Override
    public Component describeShortNode(int nodeIndex) {
        return Component.translatable(RoadTextKeys.shortDescription(ID, nodeIndex));
    }

    @Override
    public List<Component> summarize(PlayerProgress progress) {
        int owned = RoadRanks.rank(progress, ID);
        // A player with no owned nodes gets an empty summary instead of three empty checks.
        if (owned <= 0) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>();
        addCurrent(lines, owned, HARVEST);
        addCurrent(lines, owned, BARK_SKIN);
        addCurrent(lines, owned, GROVE_TENDER);
        // Returns an unmodifiable copy so callers cannot change the list that was built here.
        return List.copyOf(lines);
    }

    private void addCurrent(List<Component> lines, int owned, RoadLineId line) {
        // A line with no owned node yields a non-positive node and is left out, so the summary can
        // have one to three entries.
        int node = definition.highestOwnedNode(owned, line);
        if (node > 0) {
            lines.add(describeNode(node));
        }
    }

    /**
     * Every node uses REPLACING stacking and the full-ability description, so a higher node's
     * values replace the lower ones and do not add to them.
     */
    private static RoadNodeMechanic replacing(int index, RoadLineId line) {
        return new RoadNodeMechanic(index, line,
            StackingMode.REPLACING, DescriptionMode.FULL_ABILITY_STATE);
    }

    public record Tuning(List<HarvestRank> harvest, List<BarkSkinRank> barkSkin,
                         List<GroveTenderRank> groveTender) {
        public Tuning {
            // The lists are copied so later changes to the caller's lists cannot affect the
            // tuning; List.copyOf also rejects null elements.
            harvest = List.copyOf(harvest);
            barkSkin = List.copyOf(barkSkin);
            groveTender = List.copyOf(groveTender);
            // The required sizes 3, 4 and 3 match the number of nodes each line has in the
            // definition.
            if (harvest.size() != 3 || barkSkin.size() != 4 || groveTender.size() != 3) {
                throw new IllegalArgumentException(
                    "Nature road rank counts do not match its ten-node plan");
            }
        }

        public static Tuning defaults() {
            return new Tuning(
            List.of(
                new HarvestRank(new ChancePercent(5), 1),
                new HarvestRank(new ChancePercent(10), 1),
                new HarvestRank(new ChancePercent(15), 1)),
            List.of(
                new BarkSkinRank(1, new Blocks(3), false),
                new BarkSkinRank(1, new Blocks(5), false),
                new BarkSkinRank(1, new Blocks(7), true),
                new BarkSkinRank(2, new Blocks(7), true)),
            List.of(
                new GroveTenderRank(new Blocks(4), new Seconds(10), new ChancePercent(50)),
                new GroveTenderRank(new Blocks(5), new Seconds(8), new ChancePercent(55)),
                new GroveTenderRank(new Blocks(6), new Seconds(6), new ChancePercent(60))));
        }
    }

    public record HarvestRank(ChancePercent appleChance, int apples) {}
    public record BarkSkinRank(int resistanceLevel, Blocks radius, boolean leafFallImmunity) {
        public BarkSkinRank {
            // Levels below 1 are rejected, so every Bark Skin rank grants at least level I.
            if (resistanceLevel < 1) {
                throw new IllegalArgumentException("Resistance level must be positive");
            }
        }
    }
    public record GroveTenderRank(Blocks range, Seconds interval, ChancePercent bonusEffectiveness) {}

    /**
     * Each rank number is paired with its tuning entry, and a rank of 0 always comes with a null
     * entry.
     */
    public record Bonuses(int harvestRank, HarvestRank harvest, int barkSkinRank,
                          BarkSkinRank barkSkin, int groveTenderRank, GroveTenderRank groveTender) {
    }
}
