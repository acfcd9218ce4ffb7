/*
 * Declares the mod's items in a casinomod item register: a pass item built by CasinoPassItem from
 * its properties and limited to one per stack, and a plain chip token stacking to 64.
 */
package com.rallabex.casinomod.registry;

import com.rallabex.casinomod.item.CasinoPassItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("casinomod");

    public static final DeferredItem<Item> CASINO_PASS = ITEMS.registerItem(
            "casino_pass", CasinoPassItem::new,
            new Item.Properties().stacksTo(1));

    public static final DeferredItem<Item> CASINO_CHIP_TOKEN = ITEMS.registerSimpleItem(
            "casino_chip_token",
            new Item.Properties().stacksTo(64));
}
