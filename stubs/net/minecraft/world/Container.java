// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world;

import java.util.Arrays;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's Container is an interface; here it is an array-backed class.
 */
public class Container {
    private final ItemStack[] items;

    public Container(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public boolean m_18949_(Set<Item> set) {
        return Arrays.stream(items).anyMatch(stack -> set.contains(stack.m_41720_()));
    }
}
