/** Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input against it and runs the matched command. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);


    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node now in the tree, which after a merge with an earlier node of the same
        // name is that earlier node; Brigadier returns the newly built one.
        return root.getChild(node.getName());
    }

    /** Parses the whole input (words separated by single spaces) and runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> end = parse(root, new StringReader(input), source, args);
        if (end == root || end.getCommand() == null)
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return end.getCommand().run(new CommandContext<>(source, input, args));
    }

    /**
     * Matches the rest of the input below {@code node}: a literal child named by the next word is the only
     * candidate, otherwise the argument children are tried in order; the first branch that consumes everything
     * is taken, otherwise the error that got furthest is thrown.
     */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        if (node != root) {
            if (reader.peek() != ' ') throw trailing(reader);
            reader.skip();
        }
        int start = reader.getCursor();
        CommandNode<S> literal = node.getChild(reader.readUnquotedString());
        List<CommandNode<S>> candidates = literal != null && literal.isLiteral() ? List.of(literal)
                : node.getChildren().stream().filter(c -> !c.isLiteral()).toList();
        CommandSyntaxException best = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> branch = new HashMap<>(args);
            try {
                if (child.isLiteral()) reader.readUnquotedString();
                else branch.put(child.getName(), child.getType().parse(reader));
                if (reader.canRead() && reader.peek() != ' ') throw trailing(reader);
                CommandNode<S> end = parse(child, reader, source, branch);
                args.putAll(branch);
                return end;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        if (best != null) throw best;
        throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", reader.getString(), start);
    }

    private static CommandSyntaxException trailing(StringReader r) {
        return new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", r.getString(), r.getCursor());
    }
}
