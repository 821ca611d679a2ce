/*
 * Builds the Brigadier command tree rooted at the "ascendersroad" literal, which ARCommands
 * registers with the dispatcher. Each register method attaches one branch to the root, and every
 * branch except config is created through adminCommand, so the permission gate sits on the first
 * literal under the root. Loops over StatType and DisciplineType add one literal per serialized
 * name, and each lambda captures its loop value so the handler knows which stat or discipline was
 * chosen. Handlers read arguments by the names used here ("player", "amount", "value", "road"), so
 * renaming one here means changing the handler too.
 */
package com.calrivex.ascendersroad.core.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.calrivex.ascendersroad.core.attachment.DisciplineProgress;
import com.calrivex.ascendersroad.core.attachment.OverallState;
import com.calrivex.ascendersroad.core.attribute.StatType;
import com.calrivex.ascendersroad.core.command.handler.AscensionCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.ConfigCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.MaintenanceCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.ProgressSetCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.QueryCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.RoadCommandHandler;
import com.calrivex.ascendersroad.core.command.handler.XpCommandHandler;
import com.calrivex.ascendersroad.core.discipline.DisciplineType;
import com.calrivex.ascendersroad.core.road.catalog.CoreRoadCatalog;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;

final class ARCommandTree {
    /**
     * Offers road ids from the core catalog as tab-completion hints only;
     * ResourceLocationArgument.id() still parses any well-formed id, so ids outside the catalog
     * still reach the handler.
     */
    private static final SuggestionProvider<CommandSourceStack> ROAD_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.suggestResource(CoreRoadCatalog.INSTANCE.roadIds(), builder);

    private ARCommandTree() {
    }

    /**
     * Each register call adds a separate child of the same root, and Brigadier matches literals by
     * name, so the branches do not depend on each other.
     */
    static LiteralArgumentBuilder<CommandSourceStack> build() {
        LiteralArgumentBuilder<CommandSourceStack> root = literal("ascendersroad");
        registerInspection(root);
        registerQueries(root);
        registerXp(root);
        registerProgressSet(root);
        registerAscension(root);
        registerRoads(root);
        registerMaintenance(root);
        registerConfig(root);
        return root;
    }

    private static void registerInspection(LiteralArgumentBuilder<CommandSourceStack> root) {
        root.then(adminCommand("inspect")
                .then(argument("player", EntityArgument.player())
                        .executes(QueryCommandHandler::inspect)));
    }

    private static void registerQueries(LiteralArgumentBuilder<CommandSourceStack> root) {
        // Produces paths like "get overall level <player>"; each leaf passes a label and an
        // OverallState accessor so one handler method serves every overall field.
        LiteralArgumentBuilder<CommandSourceStack> get = adminCommand("get");
        LiteralArgumentBuilder<CommandSourceStack> overall = literal("overall");
        overall.then(literal("level").then(argument("player", EntityArgument.player())
                .executes(context -> QueryCommandHandler.getOverallValue(context, "level", OverallState::level))));
        overall.then(literal("xp").then(argument("player", EntityArgument.player())
                .executes(context -> QueryCommandHandler.getOverallValue(context, "xp", OverallState::xp))));
        overall.then(literal("ascension").then(argument("player", EntityArgument.player())
                .executes(context -> QueryCommandHandler.getOverallValue(context, "ascension", OverallState::ascension))));
        overall.then(literal("points").then(argument("player", EntityArgument.player())
                .executes(context -> QueryCommandHandler.getOverallValue(context, "points", OverallState::unspentPoints))));
        get.then(overall);

        LiteralArgumentBuilder<CommandSourceStack> stats = literal("stat");
        // Adds one literal per stat under "get stat"; the lambda reads the points allocated in
        // that stat, and the enhanced-for variable is effectively final, so each lambda keeps its
        // own stat.
        for (StatType stat : StatType.values()) {
            stats.then(literal(stat.getSerializedName()).then(argument("player", EntityArgument.player())
                    .executes(context -> QueryCommandHandler.getOverallValue(context, stat.getSerializedName(),
                            state -> state.allocatedIn(stat)))));
        }
        get.then(stats);

        LiteralArgumentBuilder<CommandSourceStack> disciplines = literal("discipline");
        // Produces "get discipline <type> <level|xp|points> <player>" for each discipline, with
        // the type captured per iteration and passed to getDisciplineValue.
        for (DisciplineType type : DisciplineType.values()) {
            LiteralArgumentBuilder<CommandSourceStack> discipline = literal(type.getSerializedName());
            discipline.then(literal("level").then(argument("player", EntityArgument.player())
                    .executes(context -> QueryCommandHandler.getDisciplineValue(context, type, "level", DisciplineProgress::level))));
            discipline.then(literal("xp").then(argument("player", EntityArgument.player())
                    .executes(context -> QueryCommandHandler.getDisciplineValue(context, type, "xp", DisciplineProgress::xp))));
            discipline.then(literal("points").then(argument("player", EntityArgument.player())
                    .executes(context -> QueryCommandHandler.getDisciplineValue(context, type, "points", DisciplineProgress::unspentPoints))));
            disciplines.then(discipline);
        }
        get.then(disciplines);

        root.then(get);
    }

    private static void registerXp(LiteralArgumentBuilder<CommandSourceStack> root) {
        LiteralArgumentBuilder<CommandSourceStack> grant = literal("grant");
        // longArg(1) makes the parser reject zero or negative amounts before any handler runs; the
        // path is "xp grant overall <player> <amount>".
        grant.then(literal("overall").then(argument("player", EntityArgument.player())
                .then(argument("amount", LongArgumentType.longArg(1)).executes(XpCommandHandler::grantOverall))));
        LiteralArgumentBuilder<CommandSourceStack> disciplines = literal("discipline");
        for (DisciplineType type : DisciplineType.values()) {
            // Per-discipline grants share the same amount rule, giving "xp grant discipline <type>
            // <player> <amount>".
            disciplines.then(literal(type.getSerializedName()).then(argument("player", EntityArgument.player())
                    .then(argument("amount", LongArgumentType.longArg(1))
                            .executes(context -> XpCommandHandler.grantDiscipline(context, type)))));
        }
        grant.then(disciplines);
        root.then(adminCommand("xp").then(grant));
    }

    private static void registerProgressSet(LiteralArgumentBuilder<CommandSourceStack> root) {
        LiteralArgumentBuilder<CommandSourceStack> set = adminCommand("set");
        LiteralArgumentBuilder<CommandSourceStack> overall = literal("overall");
        // Overall level must be at least 1, while XP and points accept 0; these bounds are
        // enforced by the parser, and the level cap is applied later by the handler.
        overall.then(literal("level").then(argument("player", EntityArgument.player())
                .then(argument("value", IntegerArgumentType.integer(1)).executes(ProgressSetCommandHandler::setOverallLevel))));
        overall.then(literal("xp").then(argument("player", EntityArgument.player())
                .then(argument("value", LongArgumentType.longArg(0)).executes(ProgressSetCommandHandler::setOverallXp))));
        overall.then(literal("points").then(argument("player", EntityArgument.player())
                .then(argument("value", IntegerArgumentType.integer(0)).executes(ProgressSetCommandHandler::setOverallPoints))));
        set.then(overall);
        LiteralArgumentBuilder<CommandSourceStack> stats = literal("stat");
        for (StatType stat : StatType.values()) {
            // Stat values accept any non-negative integer here; the per-stat cap is applied in
            // ProgressSetCommandHandler.setStat.
            stats.then(literal(stat.getSerializedName()).then(argument("player", EntityArgument.player())
                    .then(argument("value", IntegerArgumentType.integer(0))
                            .executes(context -> ProgressSetCommandHandler.setStat(context, stat)))));
        }
        set.then(stats);
        root.then(set);
    }

    private static void registerAscension(LiteralArgumentBuilder<CommandSourceStack> root) {
        // "ascension set" takes any non-negative value, while "ascend" takes only the player;
        // whether a regular ascension is allowed is decided in AscensionCommandHandler.
        root.then(adminCommand("ascension")
                .then(literal("set").then(argument("player", EntityArgument.player())
                        .then(argument("value", IntegerArgumentType.integer(0))
                                .executes(AscensionCommandHandler::set))))
                .then(literal("ascend").then(argument("player", EntityArgument.player())
                        .executes(AscensionCommandHandler::ascend))));
    }

    private static void registerRoads(LiteralArgumentBuilder<CommandSourceStack> root) {
        LiteralArgumentBuilder<CommandSourceStack> road = adminCommand("road");
        // select and master take a road id with catalog suggestions, while buy and reset below get
        // one literal per discipline instead of an id.
        road.then(literal("select").then(argument("player", EntityArgument.player())
                .then(argument("road", ResourceLocationArgument.id()).suggests(ROAD_SUGGESTIONS)
                        .executes(RoadCommandHandler::select))));
        LiteralArgumentBuilder<CommandSourceStack> buy = literal("buy");
        for (DisciplineType type : DisciplineType.values()) {
            buy.then(literal(type.getSerializedName()).then(argument("player", EntityArgument.player())
                    .executes(context -> RoadCommandHandler.buy(context, type))));
        }
        road.then(buy);
        road.then(literal("info").then(argument("player", EntityArgument.player())
                .executes(RoadCommandHandler::info)));
        road.then(literal("master").then(argument("player", EntityArgument.player())
                .then(argument("road", ResourceLocationArgument.id()).suggests(ROAD_SUGGESTIONS)
                        .executes(RoadCommandHandler::master))));
        LiteralArgumentBuilder<CommandSourceStack> reset = literal("reset");
        for (DisciplineType type : DisciplineType.values()) {
            reset.then(literal(type.getSerializedName()).then(argument("player", EntityArgument.player())
                    .executes(context -> RoadCommandHandler.reset(context, type))));
        }
        road.then(reset);
        root.then(road);
    }

    private static void registerConfig(LiteralArgumentBuilder<CommandSourceStack> root) {
        // Gated by canResetConfig instead of adminCommand, so a singleplayer owner without
        // permission level 2 can still reset configs; the branch takes no player argument.
        root.then(literal("config").requires(ARCommandPermissions::canResetConfig)
                .then(literal("reset").executes(ConfigCommandHandler::resetToDefaults)));
    }

    private static void registerMaintenance(LiteralArgumentBuilder<CommandSourceStack> root) {
        // Repair takes only a target player and re-stores that player's progress through
        // MaintenanceCommandHandler.
        root.then(adminCommand("repair")
                .then(argument("player", EntityArgument.player())
                        .executes(MaintenanceCommandHandler::repair)));
    }

    /**
     * requires hides the literal from suggestions and refuses execution for sources that fail the
     * check; because it sits on the literal, every child under it inherits the gate.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> adminCommand(String name) {
        return literal(name).requires(ARCommandPermissions::canUseAdminCommands);
    }
}
