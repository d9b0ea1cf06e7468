// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(String name) {
        super(name);
    }
}
