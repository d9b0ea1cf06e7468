/*
 * Reads and rewrites the attribute modifiers and enchantments of an item stack for the reforging
 * classes. getModifierAmount reports the largest modifier amount an item carries for one
 * attribute, in the slot Mob.m_147233_ returns for it. addModifierAmount writes a new additive
 * modifier holding an old amount plus a bonus. The enchantment helpers read the stack's
 * enchantment map, edit it and write the whole map back through EnchantmentHelper.m_44865_.
 */
package ru.valvinix.reign_anvil_legacy.forging;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class AnvilModifiers {
    /**
     * These enchantments keep their level when itemEnchantmentsModify raises the others; f_44962_
     * is also one of the two that itemUnbreakableSet strips.
     */
    private static final Set<Enchantment> nonAscendingEnchantments = Set.of(Enchantments.f_44962_, Enchantments.f_44952_);

    public static double getModifierAmount(ItemStack itemStack, Attribute attribute) {
        var equipmentSlot = Mob.m_147233_(itemStack);
        // Takes the modifier with the highest amount, so modifiers of 1.0 and 3.0 for the same
        // attribute give 3.0; with none for the attribute the result is 0.0.
        var modifier = itemStack.m_41638_(equipmentSlot).get(attribute).stream().max(Comparator.comparingDouble(AttributeModifier::m_22218_));
        return modifier.map(AttributeModifier::m_22218_).orElse(0.0);
    }

    public static double addModifierAmount(ItemStack itemStack, Attribute attribute, double curValue, double addingValue) {
        var equipmentSlot = Mob.m_147233_(itemStack);
        // A zero total writes no modifier, but the sum is still returned to the caller.
        if (curValue + addingValue != 0)
            itemStack.m_41643_(attribute, new AttributeModifier(attribute.m_22087_().substring(15), curValue + addingValue,
                    AttributeModifier.Operation.ADDITION), equipmentSlot);

        return curValue + addingValue;
    }

    public static void itemEnchantmentsModify(ItemStack itemStack) {
        Map<Enchantment, Integer> enchantments = itemStack.getAllEnchantments();
        // Each level rises by one, for example 3 becomes 4, except for enchantments in
        // nonAscendingEnchantments.
        enchantments.forEach((enchantment, level) -> {
            if (!nonAscendingEnchantments.contains(enchantment)) {
                enchantments.replace(enchantment, level + 1);
            }
        });

        // Writes the raised levels back onto the stack.
        EnchantmentHelper.m_44865_(enchantments, itemStack);
    }

    public static void itemUnbreakableSet(ItemStack itemStack) {
        // Only stacks that pass m_41782_ are changed. The two enchantments are taken out of the
        // map before it is written back, and then an "Unbreakable" entry set to true is added.
        if (itemStack.m_41782_()) {
            Map<Enchantment, Integer> enchantments = itemStack.getAllEnchantments();
            enchantments.remove(Enchantments.f_44962_);
            enchantments.remove(Enchantments.f_44986_);
            EnchantmentHelper.m_44865_(enchantments, itemStack);
            itemStack.m_41783_().m_128379_("Unbreakable", true);
        }
    }
}
