package com.rallabex.casinomod.item;

import com.rallabex.casinomod.network.ServerPayloadHandler;
import com.rallabex.casinomod.network.payload.OpenGamePayload;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Using the pass opens the casino hub, the same way the open-casino key does.
 */
public class CasinoPassItem extends Item {

    public CasinoPassItem(Properties properties) {
        super(properties);
    }

    /**
     * Only the server opens the menu; the hub request also syncs the balance and item values.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            ServerPayloadHandler.handleOpenGame(serverPlayer, new OpenGamePayload("hub"));
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
