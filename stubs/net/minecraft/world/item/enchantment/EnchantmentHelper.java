// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** One entry of a stack's "Enchantments" list. */
    private record Level(Enchantment enchantment, int level) implements Tag {
    }

    /** A copy: changing it changes the stack only once it is written back. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        if (stack.m_41782_())
            for (Tag tag : stack.m_41783_().m_128437_("Enchantments", 10))
                enchantments.put(((Level) tag).enchantment, ((Level) tag).level);
        return enchantments;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> list.add(new Level(enchantment, level)));
        stack.m_41784_().m_128365_("Enchantments", list);
    }
}
