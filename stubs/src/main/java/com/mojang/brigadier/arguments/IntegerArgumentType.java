// Plain stand-in for brigadier's IntegerArgumentType (stubs/, not Mojang's code).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // This stub reads the whole word up to a space, while brigadier's reader stops at the
        // first character other than a digit, '.' or '-'.
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw CommandSyntaxException.at("Expected integer", reader);
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Invalid integer '" + word + "'", reader);
        }
        if (value < min) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Integer must not be less than " + min + ", found " + value, reader);
        }
        if (value > max) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Integer must not be more than " + max + ", found " + value, reader);
        }
        return value;
    }
}
