// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.item;

public class Items {
    public static final Item f_265918_ = new Item("Netherite Upgrade");
}
