/*
 * A game test that checks the permission layout of the registered "ascendersroad" command tree. It
 * requires the root and the "config" node to exist without executing anything, and "config reset"
 * to be executable. It then checks that a level-zero source can use the root but none of its
 * children. An operator-level source must be able to use every child.
 */
package com.calrivex.ascendersroad.gametest.command;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("ascenders_road")
@PrefixGameTestTemplate(false)
public class CommandPermissionGameTests {
    private static final String EMPTY = "empty";

    /**
     * Level-zero sources can see the command root but cannot use any of its
     * subcommands, while operator-level sources retain access.
     */
    @GameTest(template = EMPTY)
    public void level_zero_dedicated_sources_remain_blocked_while_admins_keep_access(GameTestHelper helper) {
        CommandNode<CommandSourceStack> root = helper.getLevel().getServer().getCommands()
                .getDispatcher().getRoot().getChild("ascendersroad");
        if (root == null) {
            helper.fail("Ascender's Road command root was not registered");
            return;
        }
        // The root must only group subcommands; an executable root would give level-zero sources a
        // command they could run.
        if (root.getCommand() != null) {
            helper.fail("visible command root must not execute anything");
            return;
        }
        CommandNode<CommandSourceStack> config = root.getChild("config");
        if (config == null || config.getCommand() != null) {
            helper.fail("config parent must exist without an executable fallback");
            return;
        }
        // Looked up twice: the first call fails on a missing node, and the second is reached only
        // when the node exists.
        if (config.getChild("reset") == null || config.getChild("reset").getCommand() == null) {
            helper.fail("config reset executable was not registered at the expected path");
            return;
        }

        // The server's own command source is dropped to Commands.LEVEL_ALL to stand in for an
        // ordinary player without cheats.
        CommandSourceStack levelZero = helper.getLevel().getServer()
                .createCommandSourceStack().withPermission(Commands.LEVEL_ALL);
        // Derived from the same source, so the two stacks differ only in permission level.
        CommandSourceStack administrator = levelZero.withPermission(Commands.LEVEL_GAMEMASTERS);
        if (!root.canUse(levelZero)) {
            helper.fail("command root should be visible without cheats");
            return;
        }
        // Every direct child of the root is checked, so a newly added subcommand must be denied at
        // level zero and allowed for game masters, or this test fails.
        for (CommandNode<CommandSourceStack> child : root.getChildren()) {
            if (child.canUse(levelZero)) {
                helper.fail("level-zero dedicated source could access " + child.getName());
                return;
            }
            if (!child.canUse(administrator)) {
                helper.fail("administrator could not access " + child.getName());
                return;
            }
        }
        helper.succeed();
    }
}
