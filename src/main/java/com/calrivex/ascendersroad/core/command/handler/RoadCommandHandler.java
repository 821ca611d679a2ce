/*
 * Handlers for the road subcommands: each resolves the target player and its arguments, delegates
 * to RoadService or reads the road attachment, and turns the outcome into a feedback line and an
 * int result. select and buy switch exhaustively over RoadService enums without a default, so
 * adding a new constant will fail compilation here until it gets a message. info works directly
 * from each discipline's RoadProgress and needs no service call. master checks the road against
 * CoreRoadCatalog before acting, whereas select leaves that check to RoadService and its
 * UNKNOWN_ROAD result.
 */
package com.calrivex.ascendersroad.core.command.handler;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.calrivex.ascendersroad.core.attachment.ARAttachments;
import com.calrivex.ascendersroad.core.attachment.PlayerProgress;
import com.calrivex.ascendersroad.core.attachment.RoadProgress;
import com.calrivex.ascendersroad.core.command.support.CommandFeedback;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.RoadDefinition;
import com.calrivex.ascendersroad.core.road.RoadService;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The {@code /ascendersroad road} verbs; they drive the one-road-per-discipline path through {@link RoadService}.
 */
public final class RoadCommandHandler {

    /**
     * Static-only holder; the private constructor blocks instantiation.
     */
    private RoadCommandHandler() {
    }

    public static int select(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        ResourceLocation roadId = ResourceLocationArgument.getId(context, "road");
        RoadService.SelectResult result = RoadService.select(target, roadId);
        // Every outcome, including refusals, is sent through success feedback; only the return
        // value separates a real selection from the other cases.
        String message = switch (result) {
            case SELECTED -> "%s selected road %s".formatted(CommandFeedback.playerName(target), roadId);
            case ALREADY_SELECTED -> "%s already has %s selected".formatted(CommandFeedback.playerName(target), roadId);
            case COMMITTED_ELSEWHERE -> "%s is committed to another road in that discipline (master it first)"
                    .formatted(CommandFeedback.playerName(target));
            case ALREADY_MASTERED -> "%s has already mastered %s".formatted(CommandFeedback.playerName(target), roadId);
            case UNKNOWN_ROAD -> "Unknown road: " + roadId;
        };
        CommandFeedback.success(context, message);
        // Returns 1 only for SELECTED. ALREADY_SELECTED, COMMITTED_ELSEWHERE, ALREADY_MASTERED and
        // UNKNOWN_ROAD all return 0.
        return result == RoadService.SelectResult.SELECTED ? 1 : 0;
    }

    public static int buy(CommandContext<CommandSourceStack> context, DisciplineType discipline)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        RoadService.PurchaseOutcome outcome = RoadService.purchase(target, discipline);
        String message = switch (outcome.result()) {
            // The node index is shown against the fixed per-road node count, for example "bought
            // node 3/N of road".
            case PURCHASED -> "%s bought node %d/%d of %s".formatted(CommandFeedback.playerName(target),
                    outcome.nodeIndex(), RoadDefinition.NODES_PER_ROAD, outcome.road());
            case MASTERED -> "%s MASTERED %s!".formatted(CommandFeedback.playerName(target), outcome.road());
            case NO_SELECTION -> "%s has no %s road selected".formatted(CommandFeedback.playerName(target),
                    discipline.getSerializedName());
            case ROAD_COMPLETE -> "%s already completed that road".formatted(CommandFeedback.playerName(target));
            case NO_POINTS -> "%s has no unspent %s road points".formatted(CommandFeedback.playerName(target),
                    discipline.getSerializedName());
        };
        CommandFeedback.success(context, message);
        // nodeIndex is returned for every result, not only PURCHASED, so its value in the refusal
        // cases is whatever RoadService puts in the outcome.
        return outcome.nodeIndex();
    }

    public static int info(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        PlayerProgress progress = ARAttachments.get(target);
        CommandFeedback.success(context, "=== Roads: %s ===".formatted(CommandFeedback.playerName(target)));
        for (DisciplineType type : DisciplineType.values()) {
            RoadProgress road = progress.road(type);
            // Shows only the path part of the road id, without its namespace, followed by the
            // purchased count. A road with two nodes bought prints "path (2/N)", and "none" is
            // printed when nothing is selected.
            String selected = road.selectedRoad()
                    .map(id -> id.getPath() + " (" + road.purchasedNodes() + "/" + RoadDefinition.NODES_PER_ROAD + ")")
                    .orElse("none");
            String mastered = road.masteredRoads().isEmpty() ? "-"
                    : road.masteredRoads().stream().map(ResourceLocation::getPath).sorted().toList().toString();
            CommandFeedback.success(context, "%s: pts %d · selected %s · mastered %s".formatted(
                    type.getSerializedName(), progress.discipline(type).unspentPoints(), selected, mastered));
        }
        // The result is the size of the attachment's discipline collection, not the number of
        // lines printed above.
        return progress.disciplines().size();
    }

    /** Admin shortcut: force-master {@code road}. */
    public static int master(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        ResourceLocation roadId = ResourceLocationArgument.getId(context, "road");
        // Unknown ids are rejected through failure feedback with a result of 0, so adminMaster
        // only ever receives a road that the catalog knows.
        if (CoreRoadCatalog.INSTANCE.road(roadId).isEmpty()) {
            CommandFeedback.failure(context, "Unknown road: " + roadId);
            return 0;
        }
        RoadService.adminMaster(target, roadId);
        CommandFeedback.success(context, "%s force-mastered %s".formatted(CommandFeedback.playerName(target), roadId));
        return 1;
    }

    /** Admin shortcut: reset a discipline's road state. */
    public static int reset(CommandContext<CommandSourceStack> context, DisciplineType discipline)
            throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        // No validation happens before the reset, and the handler returns 1 whatever the
        // discipline's prior state was.
        RoadService.adminReset(target, discipline);
        CommandFeedback.success(context,
                "%s road state reset for %s".formatted(CommandFeedback.playerName(target), discipline.getSerializedName()));
        return 1;
    }
}
