// Stand-in for Brigadier's CommandNode (a small working replacement, written from its callers here):
// a literal word, or a named argument with its type and suggestions; its children and its command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final SuggestionProvider<S> suggestions;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        this.name = name; this.type = type; this.suggestions = suggestions;
    }

    public void addChild(CommandNode<S> child) { children.add(child); }
    public void setCommand(Command<S> command) { this.command = command; }
    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getChildren() { return children; }

    /** The child that takes this word: a literal equal to it, else an argument that parses it into the context. */
    public CommandNode<S> match(String word, CommandContext<S> context) {
        for (CommandNode<S> c : children) if (c.type == null && c.name.equals(word)) return c;
        for (CommandNode<S> c : children) {
            if (c.type == null) continue;
            try {
                context.putArgument(c.name, c.type.parse(word));
                return c;
            } catch (CommandSyntaxException ignored) {
                // try the next argument
            }
        }
        return null;
    }
}
