// Plain stand-in for Minecraft's ItemArgument (stubs/, not the game's code): an item id such as
// "diamond" or "minecraft:diamond".
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    private ItemArgument() {}

    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static ItemInput getItem(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    /**
     * This stub reads only a bare id, unlike Minecraft's ItemArgument, which also accepts item
     * components in brackets after the id. The context given to item is ignored here.
     */
    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.tryParse(reader.readUnquotedString());
        if (id == null) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Invalid ID", reader);
        }
        var item = BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty()) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Unknown item '" + id + "'", reader);
        }
        return new ItemInput(item.get());
    }
}
