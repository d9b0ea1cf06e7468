/*
 * Tries to raise an item already marked "is_legendary" to the Transcendental tier, with a fixed
 * chance. Success rewrites name and lore in dark red, applies the kind's boost, marks
 * "is_transcendental" and stores "current_name". Failure restores the Legendary name from
 * "current_name".
 */
package ru.valvinix.reign_anvil_legacy.forging;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class TranscendentalForging extends CommonForging {
    private final static ReforgeTier reforgeTier = ReforgeTier.Transcendental;
    /**
     * Rolls of 0 through 7 out of 0 to 99 succeed, which is 8 of 100.
     */
    private final static int reforgeChance = 7;

    public static void createItem(Player player, ItemStack itemStack) {
        // Only Legendary stacks that are not yet Transcendental qualify.
        if (canBeReforged(itemStack.m_41720_()) && itemStack.m_41782_() && itemStack.m_41783_().m_128441_("is_legendary") && !itemStack.m_41783_().m_128441_("is_transcendental")) {
            if (RANDOM.nextInt(100) <= reforgeChance) {
                modifyNameAndTooltip(player, itemStack, reforgeTier);

                if (itemStack.m_41720_() instanceof SwordItem || itemStack.m_41720_() instanceof AxeItem) {
                    createWeapon(itemStack, reforgeTier);
                    // At this tier swords and axes become unbreakable; bows and armour are not set
                    // again here.
                    AnvilModifiers.itemUnbreakableSet(itemStack);
                } else if (itemStack.m_41720_() instanceof BowItem) {
                    createBow(itemStack);
                } else if (itemStack.m_41720_() instanceof ArmorItem) {
                    createArmor(itemStack, reforgeTier);
                }

                itemStack.m_41783_().m_128379_("is_transcendental", true);
                itemStack.m_41783_().m_128359_("current_name", itemStack.m_41786_().getString());
                player.m_5661_(Component.m_237115_("reign_anvil_legacy.reforged_transcendental_item_created").m_130940_(ChatFormatting.DARK_RED), false);
            } else {
                // Rebuilds the gold name from the saved "current_name"; the lore is left
                // unchanged.
                revertName(itemStack, ReforgeTier.Legendary);
                player.m_5661_(Component.m_237115_("reign_anvil_legacy.reforged_transcendental_item_not_created"), false);
            }
        }
    }
}
