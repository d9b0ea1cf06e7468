// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class ItemCombinerMenu {
    protected final Container f_39769_ = new Container(3);
    protected final Container f_39768_ = new Container(1);

    /**
     * All arguments are ignored here; Minecraft's constructor builds the input, result and
     * inventory slots.
     */
    public ItemCombinerMenu(@Nullable MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access) {
    }

    public void setInput(int slot, ItemStack stack) {
        f_39769_.m_6836_(slot, stack);
    }

    public ItemStack getResult() {
        return f_39768_.m_8020_(0);
    }
}
