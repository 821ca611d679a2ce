// Stand-in for Brigadier's CommandDispatcher, written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Parses a line word by word down the tree (literals before arguments) and runs the last node's command. */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(
            new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(
            new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.get(0);
            }
            throw (parse.node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(parse.reader);
        }
        if (parse.node.getCommand() == null) {
            throw UNKNOWN_COMMAND.createWithContext(parse.reader);
        }
        return parse.node.getCommand().run(new CommandContext<>(source, parse.arguments));
    }

    /** Completions for the last word of the input, from the children the source may use. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Completes only the word after the last space, and takes the raw line and source, while
        // Brigadier's method takes a ParseResults and a cursor position.
        int start = input.lastIndexOf(' ') + 1;
        Parse<S> parse = parse(input.substring(0, Math.max(0, start - 1)), source);
        if (parse.reader.canRead()) {
            return Suggestions.empty();
        }
        CommandContext<S> context = new CommandContext<>(source, parse.arguments);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parse.node.getChildren()) {
            if (child.canUse(source)) {
                try {
                    all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
                } catch (CommandSyntaxException ignored) {
                    // A provider that cannot suggest here adds nothing.
                }
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }

    /**
     * Commits to the first usable child that parses and never returns to try its siblings if later
     * words fail, whereas Brigadier's dispatcher tries every relevant child and keeps the best
     * full parse.
     */
    private Parse<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            errors.clear();
            for (CommandNode<S> child : node.getRelevantNodes(reader)) {
                if (!child.canUse(source)) {
                    continue;
                }
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw EXPECTED_SEPARATOR.createWithContext(reader);
                    }
                    if (child instanceof ArgumentCommandNode) {
                        arguments.put(child.getName(), value);
                    }
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                break;
            }
            node = next;
        }
        return new Parse<>(node, arguments, reader, errors);
    }

    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, StringReader reader,
                            List<CommandSyntaxException> errors) {
    }
}
