// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Inventory inventory) {
        super(null, containerId, inventory, null);
    }

    /** Inputs: 0 the template, 1 the base item, 2 the addition. The result is the base item, as if upgraded. */
    public void createResult() {
        f_39768_.m_6836_(0, f_39769_.m_8020_(1));
    }
}
