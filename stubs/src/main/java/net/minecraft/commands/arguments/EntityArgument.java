// Stand-in for Minecraft's EntityArgument (single-player form), written for this project.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** Reads a player name, a UUID, or one of @s, @p, @r; the player is looked up when the command runs. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = simple("No player was found");
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER =
            simple("Only one player is allowed, but the provided selector allows more than one");
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED =
            simple("Only players may be affected by this command, but the provided selector includes entities");
    private static final SimpleCommandExceptionType INVALID_NAME = simple("Invalid name or UUID");
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(
            type -> new LiteralMessage("Unknown selector type '" + type + "'"));

    private static SimpleCommandExceptionType simple(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message));
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        if (word.startsWith("@")) {
            reader.setCursor(start);
            switch (word) {
                // Bracketed selector arguments such as @p[limit=1] are not read here, though
                // Minecraft's parser accepts them.
                case "@s", "@p", "@r" -> {
                    reader.setCursor(start + 2);
                    return new EntitySelector(null, word.charAt(1));
                }
                case "@a" -> throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
                case "@e" -> throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
                default -> throw UNKNOWN_SELECTOR.createWithContext(reader, word);
            }
        }
        if (word.isEmpty() || word.length() > 16 && EntitySelector.uuid(word) == null) {
            reader.setCursor(start);
            throw INVALID_NAME.createWithContext(reader);
        }
        return new EntitySelector(word, ' ');
    }
}
