// Plain stand-in for Minecraft's Items (stubs/, not the game's code): only the vanilla items the
// mod names, registered in BuiltInRegistries.ITEM when this class loads.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item COAL = register("coal");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item EMERALD = register("emerald");
    public static final Item DIAMOND = register("diamond");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item TNT = register("tnt");
    public static final Item EMERALD_BLOCK = register("emerald_block");
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item DIAMOND_BLOCK = register("diamond_block");

    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }

    private Items() {}
}
