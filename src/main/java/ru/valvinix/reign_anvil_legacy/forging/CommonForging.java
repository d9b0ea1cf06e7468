/*
 * Shared reforging steps for the tier subclasses: a check of which item kinds qualify, rewriting
 * of the display name and lore as JSON text components in the "display" tag, and random stat
 * boosts for weapons, armour and bows. The tier classes call modifyNameAndTooltip first, which
 * replaces Lore with the tier header. They then call one create method, which appends its stat
 * lines to that Lore, so this order decides the tooltip layout. revertName restores the name after
 * a failed attempt, and all randomness goes through the shared RANDOM.
 */
package ru.valvinix.reign_anvil_legacy.forging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.jetbrains.annotations.NotNull;

public class CommonForging {
    /**
     * Tiers in rising order; each maps to a text colour: white, gold, dark_red.
     */
    public enum ReforgeTier {
        Common,
        Legendary,
        Transcendental
    }

    /**
     * Shared by both tier subclasses, which also draw their success roll from it.
     */
    protected static Random RANDOM = new Random();

    /**
     * Only bows, swords, axes and armour qualify; subclasses of these types pass as well, since
     * instanceof is used.
     */
    protected static boolean canBeReforged(Item item) {
        return item instanceof BowItem
                || item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof ArmorItem;
    }

    public static void revertName(ItemStack itemStack, ReforgeTier reforgeTier) {
        // For Common the name is reset through m_41787_. For higher tiers it is rebuilt from the
        // "current_name" string saved on a successful reforge, in the tier colour, bold and not
        // italic.
        if (reforgeTier.equals(ReforgeTier.Common))
            itemStack.m_41787_();
        else if (itemStack.m_41782_()) {
            // escaped so the stored name cannot break the JSON text component
            String oldName = itemStack.m_41783_().m_128461_("current_name").replace("\\", "\\\\").replace("\"", "\\\"");
            String color = switch (reforgeTier) {
                case Legendary -> "gold";
                case Transcendental -> "dark_red";
                default -> "white";
            };
            // Lore is not touched here, so the lore from the last successful reforge stays.
            CompoundTag displayTag = itemStack.m_41698_("display");
            displayTag.m_128359_("Name", "{\"text\":\"" + oldName + "\",\"color\":\"" + color + "\",\"bold\":true,\"italic\":false}");
            itemStack.m_41783_().m_128365_("display", displayTag);
        }
    }

    /**
     * Replaces the Name and Lore of the display tag, so any earlier Lore is dropped; other entries,
     * such as a dye colour, stay. The create methods called afterwards append their lines to this lore.
     */
    protected static void modifyNameAndTooltip(Player player, ItemStack itemStack, ReforgeTier reforgeTier) {
        if (itemStack.m_41782_()) {
            String color;
            Component tierName;
            // Legendary gives gold and Transcendental dark_red; any other tier, which here means
            // Common, gives white. tierName is a translatable component that is resolved to text
            // later through getString.
            switch (reforgeTier) {
                case Legendary -> {
                    color = "gold";
                    tierName = Component.m_237115_("reign_anvil_legacy.legendary");
                }
                case Transcendental -> {
                    color = "dark_red";
                    tierName = Component.m_237115_("reign_anvil_legacy.transcendental");
                }
                default -> {
                    color = "white";
                    tierName = Component.m_237115_("reign_anvil_legacy.common");
                }
            }

            // escaped so the item name cannot break the JSON text component
            String itemName = itemStack.m_41786_().getString().replace("\\", "\\\\").replace("\"", "\\\"");
            CompoundTag displayTag = itemStack.m_41698_("display");
            // For example, "Iron Sword" at Legendary gives {"text":"Iron
            // Sword","color":"gold","bold":true,"italic":false}.
            displayTag.m_128359_("Name", "{\"text\":\"" + itemName + "\",\"color\":\"" + color + "\",\"bold\":true,\"italic\":false}");

            // A fresh list, so any earlier lore, including a previous tier's stat lines, is
            // replaced by the four header lines from getItemLore.
            ListTag loreTag = new ListTag();
            for (String line : getItemLore(player, color, tierName)) {
                loreTag.add(StringTag.m_129297_(line));
            }
            displayTag.m_128365_("Lore", loreTag);
            itemStack.m_41783_().m_128365_("display", displayTag);
        }
    }

    /**
     * Reads the current damage, speed and luck, applies one random bonus, empties the stored
     * modifier list, and writes the new totals back as modifiers.
     */
    protected static void createWeapon(ItemStack itemStack, ReforgeTier reforgeTier) {
        double attackDamageValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22281_);
        double attackSpeedValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22283_);
        double luckValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22286_);

        double attackDamageModifyAmount = 0.0;
        // A stack with no speed modifier gets a base of -2.4 for swords or -3.0 otherwise. After
        // the +4.0 added below, a sword therefore reads 1.6 and an axe 1.0.
        double attackSpeedModifyAmount = (attackSpeedValue == 0 ?
                (itemStack.m_41720_() instanceof SwordItem ? -2.4 : -3.0) : 0.0);
        // Luck is added only at Legendary; a Transcendental weapon keeps whatever luck amount it
        // already had.
        double luckModifyAmount = (reforgeTier.equals(ReforgeTier.Legendary) ? 0.5 : 0.0);

        // Exactly one of three equal-chance outcomes: +2.0 damage, +0.2 speed, or every
        // enchantment level raised by one.
        switch (RANDOM.nextInt(3)) {
            case 0 -> attackDamageModifyAmount += 2.0;
            case 1 -> attackSpeedModifyAmount += 0.2;
            case 2 -> AnvilModifiers.itemEnchantmentsModify(itemStack);
        }
        // The f_44977_ level adds 0.5 × (level + 1) to the displayed damage only, so level 3 adds
        // 2.0 and level 0 adds nothing; no modifier is written for it.
        double sharpnessAttackDamage = itemStack.getEnchantmentLevel(Enchantments.f_44977_) > 0 ?
                0.5 * (itemStack.getEnchantmentLevel(Enchantments.f_44977_) + 1) : 0;

        // 9 = list tag type
        if (itemStack.m_41782_() && itemStack.m_41783_().m_128425_("AttributeModifiers", 9)) {
            itemStack.m_41783_().m_128365_("AttributeModifiers", new ListTag());
        }

        // The displayed damage adds the enchantment bonus and 1.0 to the modifier total; for
        // example, 5.0 plus 2.0 with no bonus shows 8.0.
        double attackDamage = (AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22281_, attackDamageValue, attackDamageModifyAmount)) + sharpnessAttackDamage + 1.0;
        // +4.0 turns the modifier into the displayed speed, for example -2.4 + 0.2 + 4.0 = 1.8.
        double attackSpeed = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22283_, attackSpeedValue, attackSpeedModifyAmount) + 4.0;
        double luck = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22286_, luckValue, luckModifyAmount);

        CompoundTag displayTag = itemStack.m_41698_("display");
        // 8 is the string tag type, which matches the StringTag lines appended here. The header
        // written by modifyNameAndTooltip is kept, and the stat lines go after it.
        ListTag loreTag = (displayTag.m_128425_("Lore", 9)) ? displayTag.m_128437_("Lore", 8) : new ListTag();

        for (String line : getWeaponTooltip(attackDamage, attackSpeed, luck)) {
            loreTag.add(StringTag.m_129297_(line));
        }

        displayTag.m_128365_("Lore", loreTag);
        itemStack.m_41783_().m_128365_("display", displayTag);

    }

    /**
     * Same flow as createWeapon, for armour, toughness, knockback resistance and luck. No base
     * values are supplied, so an attribute without a modifier starts from 0.
     */
    protected static void createArmor(ItemStack itemStack, ReforgeTier reforgeTier) {
        double armorValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22284_);
        double armorToughnessValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22285_);
        double knockbackResistanceValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22278_);
        double luckValue = AnvilModifiers.getModifierAmount(itemStack, Attributes.f_22286_);

        double armorModifyAmount = 0.0;
        double armorToughnessModifyAmount = 0.0;
        double knockbackResistanceModifyAmount = 0.0;
        // Luck is added only at Transcendental, at 0.25.
        double luckModifyAmount = (reforgeTier.equals(ReforgeTier.Transcendental) ? 0.25 : 0.0);

        // One of three outcomes: +1 armour; +1 toughness together with +0.05 knockback resistance;
        // or every enchantment level raised by one.
        switch (RANDOM.nextInt(3)) {
            case 0 -> armorModifyAmount += 1.0;
            case 1 -> {
                armorToughnessModifyAmount += 1.0;
                knockbackResistanceModifyAmount += 0.05;
            }
            case 2 -> AnvilModifiers.itemEnchantmentsModify(itemStack);
        }

        if (itemStack.m_41782_() && itemStack.m_41783_().m_128425_("AttributeModifiers", 9)) {
            itemStack.m_41783_().m_128365_("AttributeModifiers", new ListTag());
        }

        // The tooltip shows these new modifier totals, with no base value added.
        double armor = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22284_, armorValue, armorModifyAmount);
        double armorToughness = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22285_, armorToughnessValue, armorToughnessModifyAmount);
        double knockbackResistance = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22278_, knockbackResistanceValue, knockbackResistanceModifyAmount);
        double luck = AnvilModifiers.addModifierAmount(itemStack, Attributes.f_22286_, luckValue, luckModifyAmount);

        CompoundTag displayTag = itemStack.m_41698_("display");
        ListTag loreTag = (displayTag.m_128425_("Lore", 9)) ? displayTag.m_128437_("Lore", 8) : new ListTag();

        for (String line : getArmorTooltip(armor, armorToughness, knockbackResistance, luck)) {
            loreTag.add(StringTag.m_129297_(line));
        }

        displayTag.m_128365_("Lore", loreTag);
        itemStack.m_41783_().m_128365_("display", displayTag);

    }

    /**
     * Drops f_44952_ before raising the other levels by one, then adds it back at level 1.
     */
    protected static void createBow(ItemStack itemStack) {
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(itemStack);
        enchantments.remove(Enchantments.f_44952_);
        EnchantmentHelper.m_44865_(enchantments, itemStack);

        AnvilModifiers.itemEnchantmentsModify(itemStack);
        itemStack.m_41663_(Enchantments.f_44952_, 1);
    }

    @NotNull
    private static List<String> getItemLore(Player player, String color, Component tierName) {
        // The date pattern comes from a translation key, so the timestamp format follows the
        // resolved language.
        String timestamp = new SimpleDateFormat(Component.m_237115_(
                "reign_anvil_legacy.reforged_item_tooltip_date_format").getString()).format(new Date());

        List<String> lore = new ArrayList<>();
        // Header lines: a blank spacer, the tier name, the reforge time and the smith's name, each
        // non-italic in the tier colour.
        lore.add("{\"text\":\" \",\"color\":\"" + color + "\",\"italic\":false}");
        lore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_item_tooltip_tier", tierName.getString()).getString() +
                "\",\"color\":\"" + color + "\",\"italic\":false}");
        lore.add("{\"text\":\"" + timestamp + "\",\"color\":\"" + color + "\",\"italic\":false}");
        lore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_item_tooltip_smith_name", player.m_5446_()).getString() +
                "\",\"color\":\"" + color + "\",\"italic\":false}");
        return lore;
    }

    @NotNull
    private static List<String> getWeaponTooltip(double attackDamage, double attackSpeed, double luck) {
        List<String> attackLore = new ArrayList<>();

        // A blank spacer separates the stats from the header above.
        attackLore.add("{\"text\":\" \"}");
        attackLore.add("{\"text\":\"" +
                Component.m_237115_("reign_anvil_legacy.reforged_weapon_tooltip_slot").getString() +
                "\",\"color\":\"gray\",\"italic\":false}");
        attackLore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_weapon_tooltip_attack_damage", attackDamage).getString() +
                "\",\"color\":\"dark_green\",\"italic\":false}");
        attackLore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_weapon_tooltip_attack_speed", String.format("%.1f", attackSpeed)).getString() +
                "\",\"color\":\"dark_green\",\"italic\":false}");
        // The luck line appears only when luck is nonzero.
        if (luck != 0)
            attackLore.add("{\"text\":\"" +
                    Component.m_237110_("reign_anvil_legacy.reforged_weapon_tooltip_luck", String.format("%.1f", luck)).getString() +
                    "\",\"color\":\"dark_green\",\"italic\":false}");
        return attackLore;
    }

    @NotNull
    private static List<String> getArmorTooltip(double armor, double armorToughness, double knockbackResistance, double luck) {
        List<String> armorLore = new ArrayList<>();


        armorLore.add("{\"text\":\" \"}");
        armorLore.add("{\"text\":\"" +
                Component.m_237115_("reign_anvil_legacy.reforged_armor_tooltip_slot").getString() +
                "\",\"color\":\"gray\",\"italic\":false}");
        armorLore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_armor_tooltip_armor", (int) armor).getString() +
                "\",\"color\":\"blue\",\"italic\":false}");
        armorLore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_armor_tooltip_armor_toughness", (int) armorToughness).getString() +
                "\",\"color\":\"blue\",\"italic\":false}");
        armorLore.add("{\"text\":\"" +
                Component.m_237110_("reign_anvil_legacy.reforged_armor_tooltip_knockback_resistance", String.format("%.1f", knockbackResistance * 10)).getString() +
                "\",\"color\":\"blue\",\"italic\":false}");
        // Luck uses two decimals, so 0.25 shows in full; the line is added only for nonzero luck.
        if (luck != 0)
            armorLore.add("{\"text\":\"" +
                    Component.m_237110_("reign_anvil_legacy.reforged_armor_tooltip_luck", String.format("%.2f", luck)).getString() +
                    "\",\"color\":\"blue\",\"italic\":false}");
        return armorLore;
    }
}
