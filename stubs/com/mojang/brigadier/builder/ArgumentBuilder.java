// Stand-in for Brigadier's argument builders: one command node, a literal word or an integer argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    /** Null for a literal node. */
    private final IntegerArgumentType type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public ArgumentBuilder(String name, IntegerArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Follows the words from index on through the children this source may use, and returns the
     * command of the node the last word reaches, or null.
     */
    public Command<S> parse(String[] words, int index, CommandContext<S> context) throws CommandSyntaxException {
        if (index == words.length) {
            return command;
        }
        for (ArgumentBuilder<S> child : children) {
            if (!child.requirement.test(context.getSource())) {
                continue;
            }
            if (child.type != null) {
                context.putArgument(child.name, child.type.parse(words[index]));
            } else if (!child.name.equals(words[index])) {
                continue;
            }
            return child.parse(words, index + 1, context);
        }
        return null;
    }
}
