// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class Mob {
    /** An armour piece is worn in its own slot, anything else held in the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem armor ? armor.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }
}
