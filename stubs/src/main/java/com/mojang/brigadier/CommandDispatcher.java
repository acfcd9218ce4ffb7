// Plain stand-in for brigadier's CommandDispatcher (stubs/, not Mojang's code).
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** Holds the command tree and runs input (without a leading slash) through it, word by word. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";

    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    /** Adds the command to the tree and returns its node there. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Brigadier returns the freshly built node; this stub returns whatever child the root
        // holds under that name.
        return root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw CommandSyntaxException.at(INCORRECT, reader);
                reader.skip();
                if (!reader.canRead()) throw CommandSyntaxException.at(UNKNOWN, reader);
            }
            node = parseChild(node, reader, source, arguments);
        }
        if (node == root || node.getCommand() == null) throw CommandSyntaxException.at(UNKNOWN, reader);
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** The child the next word leads to; literals first, then arguments. Unusable children are absent. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) return child;
        }
        CommandSyntaxException error = null;
        // Brigadier parses every usable child and picks among the results; here the first argument
        // child that parses wins.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    if (error == null) error = CommandSyntaxException.at(INCORRECT, reader);
                    continue;
                }
                arguments.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        reader.setCursor(start);
        throw CommandSyntaxException.at(node == root ? UNKNOWN : INCORRECT, reader);
    }
}
