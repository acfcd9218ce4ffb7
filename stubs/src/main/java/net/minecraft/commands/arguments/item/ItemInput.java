// Plain stand-in for Minecraft's ItemInput (stubs/, not the game's code).
package net.minecraft.commands.arguments.item;

import net.minecraft.world.item.Item;

public class ItemInput {
    private final Item item;

    public ItemInput(Item item) {
        this.item = item;
    }

    public Item getItem() { return item; }
}
