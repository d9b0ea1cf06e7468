// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu {
    /** The repair cost of what lies in the anvil. */
    private final DataSlot f_39002_ = new DataSlot();

    public AnvilMenu(int cost) {
        f_39002_.m_6422_(cost);
    }

    /** The player takes the (renamed) result out. */
    public void onTake(Player player, ItemStack stack) {
    }
}
