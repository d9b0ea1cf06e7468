/*
 * Tries to lift an eligible item to the Legendary tier, with a chance read from the item's own
 * "reforge_chance" entry. On success it rewrites name and lore, applies the kind-specific boost
 * from CommonForging, and marks the stack "is_legendary". It also saves the new name as
 * "current_name" for later reverts. On failure it resets the name and tells the player.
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

public class LegendaryForging extends CommonForging {
    private final static ReforgeTier reforgeTier = ReforgeTier.Legendary;

    public static void createItem(Player player, ItemStack itemStack) {
        // Needs a reforgeable item whose tag holds "reforge_chance" but no "is_legendary", so a
        // stack can become Legendary at most once.
        if (canBeReforged(itemStack.m_41720_()) && itemStack.m_41782_() && !itemStack.m_41783_().m_128441_("is_legendary") && itemStack.m_41783_().m_128441_("reforge_chance")) {
            int reforgeChance = itemStack.m_41783_().m_128451_("reforge_chance");
            // The roll is 0 to 99 and succeeds at or below half the chance, using integer
            // division. A chance of 40 or 41 gives 20, which lets 21 of 100 rolls pass.
            if (RANDOM.nextInt(100) <= reforgeChance / 2) {
                modifyNameAndTooltip(player, itemStack, reforgeTier);

                if (itemStack.m_41720_() instanceof SwordItem || itemStack.m_41720_() instanceof AxeItem) {
                    createWeapon(itemStack, reforgeTier);
                } else if (itemStack.m_41720_() instanceof BowItem) {
                    createBow(itemStack);
                    AnvilModifiers.itemUnbreakableSet(itemStack);
                } else if (itemStack.m_41720_() instanceof ArmorItem) {
                    createArmor(itemStack, reforgeTier);
                    // At this tier armour and bows become unbreakable, but swords and axes do not.
                    AnvilModifiers.itemUnbreakableSet(itemStack);
                }

                // 2 hides the vanilla attribute modifier tooltip
                itemStack.m_41783_().m_128405_("HideFlags", 2);
                // Stores a fixed repair cost of 100.
                itemStack.m_41783_().m_128405_("RepairCost", 100);
                itemStack.m_41783_().m_128379_("is_legendary", true);
                // Saved after the name was rewritten, so a later revertName can rebuild it from
                // this entry.
                itemStack.m_41783_().m_128359_("current_name", itemStack.m_41786_().getString());
                player.m_5661_(Component.m_237115_("reign_anvil_legacy.reforged_legendary_item_created").m_130940_(ChatFormatting.GOLD), false);
            } else {
                revertName(itemStack, ReforgeTier.Common);
                player.m_5661_(Component.m_237115_("reign_anvil_legacy.reforged_legendary_item_not_created"), false);
            }
        }
    }
}
