// Stand-in for Brigadier's CommandDispatcher (a small working replacement, written from its callers here):
// the command tree; a typed line is split into words and walked down the tree, literals first, then
// arguments parsed into the context; the node reached runs its command. Suggestions complete the last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = node.match(word, context);
            if (next == null) throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = input.split(" ", -1);
        CommandNode<S> node = root;
        for (int i = 0; i < words.length - 1 && node != null; i++) node = node.match(words[i], context);
        List<String> list = new ArrayList<>();
        if (node != null) {
            String last = words[words.length - 1];
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null) {
                    if (child.getName().startsWith(last)) list.add(child.getName());
                } else if (child.getSuggestions() != null) {
                    try {
                        list.addAll(child.getSuggestions().getSuggestions(context, new SuggestionsBuilder()).join().getList());
                    } catch (CommandSyntaxException ignored) {
                        // no suggestions from this argument
                    }
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}
