/*
 * Registers the operator-only /casino command tree and routes each subcommand to a handler that
 * reads or changes the per-level store of item chip-value overrides. The two write handlers
 * broadcast the updated values to the server after changing the store, so clients see the new
 * values without reconnecting. The read handlers report either one item's effective value, which
 * may come from the override, config or default, or the raw list of stored overrides.
 */
package com.rallabex.casinomod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.rallabex.casinomod.data.CustomItemValueData;
import com.rallabex.casinomod.data.ItemValues;
import com.rallabex.casinomod.network.ServerPayloadHandler;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /casino setvalue <item> <chips>  – set a persisted custom item value override
 * /casino removevalue <item>       – remove the override, reverting to the config/default value
 * /casino getvalue <item>          – show the effective chip value for an item
 * /casino listvalues               – list every persisted override
 */
public class CasinoCommand {

    /**
     * Builds the whole tree in one call: every branch hangs under the "casino" literal, so the
     * permission check below applies to all four subcommands.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(
                Commands.literal("casino")
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.literal("setvalue")
                                .then(Commands.argument("item", ItemArgument.item(event.getBuildContext()))
                                        .then(Commands.argument("chips", IntegerArgumentType.integer(0))
                                                .executes(CasinoCommand::setValue))))
                        .then(Commands.literal("removevalue")
                                .then(Commands.argument("item", ItemArgument.item(event.getBuildContext()))
                                        .executes(CasinoCommand::removeValue)))
                        .then(Commands.literal("getvalue")
                                .then(Commands.argument("item", ItemArgument.item(event.getBuildContext()))
                                        .executes(CasinoCommand::getValue)))
                        .then(Commands.literal("listvalues")
                                .executes(CasinoCommand::listValues))
        );
    }

    private static int setValue(CommandContext<CommandSourceStack> ctx) {
        // Only the item type is kept; any components given with the item argument are dropped, so
        // overrides apply per item type.
        Item item = ItemArgument.getItem(ctx, "item").getItem();
        int chips = IntegerArgumentType.getInteger(ctx, "chips");
        ServerLevel level = ctx.getSource().getLevel();
        CustomItemValueData.get(level).setValue(item, chips);
        // Runs after the store changes so the broadcast carries the new value.
        ServerPayloadHandler.broadcastItemValues(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() ->
                Component.literal("Set " + BuiltInRegistries.ITEM.getKey(item) + " to " + chips + " chips."), true);
        // Returning 1 tells Brigadier the command succeeded once.
        return 1;
    }

    private static int removeValue(CommandContext<CommandSourceStack> ctx) {
        Item item = ItemArgument.getItem(ctx, "item").getItem();
        ServerLevel level = ctx.getSource().getLevel();
        // Only the override is removed; ItemValues.valueOf then yields the config or default value
        // for the item.
        CustomItemValueData.get(level).removeValue(item);
        ServerPayloadHandler.broadcastItemValues(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() ->
                Component.literal("Removed custom value for " + BuiltInRegistries.ITEM.getKey(item) + " (falls back to config/default)."), true);
        return 1;
    }

    private static int getValue(CommandContext<CommandSourceStack> ctx) {
        Item item = ItemArgument.getItem(ctx, "item").getItem();
        ServerLevel level = ctx.getSource().getLevel();
        // Reports the effective value, not just an override, so this works for items without a
        // custom entry.
        int value = ItemValues.valueOf(level, item);
        ctx.getSource().sendSuccess(() ->
                Component.literal(BuiltInRegistries.ITEM.getKey(item) + " is currently worth " + value + " chips."), false);
        return 1;
    }

    private static int listValues(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        Map<ResourceLocation, Integer> overrides = CustomItemValueData.get(level).all();
        // An empty store gets its own message instead of a bare header.
        if (overrides.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("No custom item value overrides set."), false);
            return 1;
        }
        StringBuilder sb = new StringBuilder("Custom item values:");
        for (Map.Entry<ResourceLocation, Integer> entry : overrides.entrySet()) {
            // Each override goes on its own indented line as registry id = chips, so one chat
            // message holds the whole list.
            sb.append("\n  ").append(entry.getKey()).append(" = ").append(entry.getValue());
        }
        ctx.getSource().sendSuccess(() -> Component.literal(sb.toString()), false);
        return 1;
    }
}
