// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu {
    final Container f_39560_;
    private final Container f_39559_;

    /** Two input slots and one result slot, held by the host. */
    public GrindstoneMenu(Container inputs, Container result) {
        f_39560_ = inputs;
        f_39559_ = result;
    }

    /** The result is the input item, as if ground. */
    public void createResult() {
        ItemStack first = f_39560_.m_8020_(0);
        f_39559_.m_6836_(0, first != ItemStack.f_41583_ ? first : f_39560_.m_8020_(1));
    }
}
