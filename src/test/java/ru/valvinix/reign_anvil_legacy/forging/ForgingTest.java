/*
 * Checks the forging rules through the game's menus. Taking a renamed weapon, armour piece or bow
 * from an anvil can make it Legendary, with odds tied to the repair cost, and a Legendary item can
 * then become Transcendental. The grindstone and netherite smithing refuse Legendary items. Every
 * random outcome comes from CommonForging.RANDOM, which rolls() replaces with a scripted sequence,
 * so each test lists the rolls it expects in order. take() renames a stack and hands it to
 * AnvilMenu.onTake, and the helpers read the name, lore, tags and attribute amounts back from the
 * stack, while chat sent to the player is collected for checking.
 */
package ru.valvinix.reign_anvil_legacy.forging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

class ForgingTest {
    /**
     * Both are the raw JSON stored under display/Name: bold, not italic, gold once Legendary and
     * dark red once Transcendental.
     */
    private static final String GOLD_NAME = "{\"text\":\"Excalibur\",\"color\":\"gold\",\"bold\":true,\"italic\":false}";
    private static final String DARK_RED_NAME = "{\"text\":\"Excalibur\",\"color\":\"dark_red\",\"bold\":true,\"italic\":false}";

    /**
     * Messages as Component.toString renders them, with a style shown as a bracketed prefix such
     * as [GOLD]; JUnit makes a new instance, and so a new list, per test.
     */
    private final List<String> chat = new ArrayList<>();
    /**
     * false makes this a player other than the client's own; the last test shows that a local
     * player is never rolled for.
     */
    private final Player player = new Player("Steve", false) {
        @Override
        public void m_5661_(Component message, boolean actionBar) {
            chat.add(message.toString());
        }
    };

    /** Each roll of the forge gives the next of these values. */
    private static void rolls(int... values) {
        // RANDOM is static, so each test must call rolls() before taking, or it inherits whatever
        // an earlier test left there.
        CommonForging.RANDOM = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                // The bound is ignored. Running past the listed values throws
                // ArrayIndexOutOfBoundsException, so a test fails if it rolls more often than it
                // listed.
                return values[next++];
            }
        };
    }

    private static ItemStack stack(Item item, Attribute attribute, double amount) {
        ItemStack stack = new ItemStack(item);
        // Mob.m_147233_ puts the modifier in the item's own slot: the armour's slot, or the main
        // hand for anything else.
        stack.m_41643_(attribute, new AttributeModifier("base", amount, AttributeModifier.Operation.ADDITION), Mob.m_147233_(stack));
        return stack;
    }

    /** An iron sword: 5 damage, -2.4 speed, Sharpness III, Mending, Unbreaking II. */
    private static ItemStack sword() {
        ItemStack stack = stack(new SwordItem("Iron Sword"), Attributes.f_22281_, 5.0);
        stack.m_41643_(Attributes.f_22283_, new AttributeModifier("base", -2.4, AttributeModifier.Operation.ADDITION), EquipmentSlot.MAINHAND);
        stack.m_41663_(Enchantments.f_44977_, 3);
        stack.m_41663_(Enchantments.f_44962_, 1);
        stack.m_41663_(Enchantments.f_44986_, 2);
        return stack;
    }

    /**
     * Renames first, because a stack without a custom name is not rolled at all; the stack is
     * changed in place and returned.
     */
    private ItemStack take(ItemStack stack, String name, int cost) {
        stack.m_41714_(Component.m_237113_(name));
        new AnvilMenu(cost).onTake(player, stack);
        return stack;
    }

    private static String name(ItemStack stack) {
        // The raw JSON rather than the plain name, so colour and bold can be compared.
        return stack.m_41783_().m_128469_("display").m_128461_("Name");
    }

    private static List<String> lore(ItemStack stack) {
        // 8 is the string type id; each entry's toString is its JSON text.
        return stack.m_41783_().m_128469_("display").m_128437_("Lore", 8).stream().map(Object::toString).toList();
    }

    private static String line(String text, String color) {
        return "{\"text\":\"" + text + "\",\"color\":\"" + color + "\",\"italic\":false}";
    }

    private static double amount(ItemStack stack, Attribute attribute) {
        return AnvilModifiers.getModifierAmount(stack, attribute);
    }

    private static ItemStack legendary(Item item) {
        ItemStack stack = new ItemStack(item);
        // Sets the Legendary flag in the tag directly, for the grindstone and smithing tests,
        // which never use the anvil.
        stack.m_41784_().m_128379_("is_legendary", true);
        return stack;
    }

    @Test
    void anvilReforgesLegendaryOrDropsTheName() {
        // At cost 200, roll 99 passes the legendary check, and roll 0 picks the first weapon
        // bonus, +2 damage (5 to 7).
        rolls(99, 0);
        ItemStack sword = take(sword(), "Excalibur", 200);

        assertEquals(GOLD_NAME, name(sword));
        List<String> lore = lore(sword);
        assertEquals(line("Tier: Legendary", "gold"), lore.get(1));
        assertTrue(lore.get(2).matches("\\{\"text\":\"Reforged on \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d\",.*"), lore.get(2));
        // 10.0 matches 1 base damage + 7 after the bonus + 2.0 from Sharpness III; 1.6 is the
        // player's base speed of 4.0 less 2.4.
        assertEquals(List.of(line("Smith: Steve", "gold"), "{\"text\":\" \"}",
                line("When in Main Hand:", "gray"),
                line(" 10.0 Attack Damage", "dark_green"),
                line(" 1.6 Attack Speed", "dark_green"),
                line(" 0.5 Luck", "dark_green")), lore.subList(3, 9));
        assertTrue(sword.m_41783_().m_128441_("is_legendary"));
        // HideFlags 2 hides the attribute modifiers in the tooltip, so these lore lines take their
        // place.
        assertEquals(2, sword.m_41783_().m_128451_("HideFlags"));
        assertEquals(100, sword.m_41783_().m_128451_("RepairCost"));
        assertEquals("Excalibur", sword.m_41783_().m_128461_("current_name"));
        assertFalse(sword.m_41783_().m_128441_("Unbreakable"));
        assertEquals("[GOLD] The anvil rings true: your item is now Legendary!", chat.get(chat.size() - 1));

        // Cost 30 gives a chance of 15, so roll 16 fails, and the failure also strips the custom
        // name.
        rolls(16);
        ItemStack failed = take(sword(), "Excalibur", 30);
        assertFalse(failed.m_41788_());
        assertFalse(failed.m_41783_().m_128441_("is_legendary"));
        assertEquals("The reforge failed, and the name did not hold.", chat.get(chat.size() - 1));
    }

    @Test
    void legendaryChanceIsHalfTheCostRoundedDown() {
        // Cost 31 rounds down to 15, and a roll equal to the chance still succeeds; cost 1 gives
        // 0, which roll 1 exceeds.
        rolls(15, 0);
        assertTrue(take(sword(), "Excalibur", 31).m_41783_().m_128441_("is_legendary"));
        rolls(1);
        assertFalse(take(sword(), "Excalibur", 1).m_41783_().m_128441_("is_legendary"));
    }

    @Test
    void legendaryIsReforgedTranscendentalOrGetsItsGoldNameBack() {
        // First take: 0 makes it Legendary and 0 picks the damage bonus. Second take: at cost 200,
        // roll 7 makes it Transcendental, while the case below shows that 8 fails.
        rolls(0, 0, 7, 0);
        ItemStack sword = take(take(sword(), "Excalibur", 200), "Excalibur", 200);
        assertEquals(DARK_RED_NAME, name(sword));
        assertTrue(sword.m_41783_().m_128441_("is_transcendental"));
        // Transcendental makes the item Unbreakable, drops Mending and Unbreaking, and leaves luck
        // at 0.5.
        assertTrue(sword.m_41783_().m_128441_("Unbreakable"));
        assertEquals(0.5, amount(sword, Attributes.f_22286_));
        assertEquals(0, sword.getEnchantmentLevel(Enchantments.f_44962_));
        assertEquals(0, sword.getEnchantmentLevel(Enchantments.f_44986_));
        assertEquals("[DARK_RED] Your Legendary item has become Transcendental!", chat.get(chat.size() - 1));
        // No rolls are left, so this take must not roll: a Transcendental item ignores the new
        // name and keeps its dark red one.
        assertEquals(DARK_RED_NAME, name(take(sword, "Renamed", 200)));

        // Roll 8 fails the Transcendental check: the gold name comes back and the name Renamed is
        // dropped.
        rolls(0, 0, 8);
        ItemStack failed = take(take(sword(), "Excalibur", 200), "Renamed", 200);
        assertEquals(GOLD_NAME, name(failed));
        assertFalse(failed.m_41783_().m_128441_("is_transcendental"));
        assertEquals("The reforge failed: the item stays Legendary.", chat.get(chat.size() - 1));
    }

    @Test
    void grindstoneRefusesLegendaryInEitherInput() {
        Container inputs = new Container(2);
        Container result = new Container(1);
        GrindstoneMenu grindstone = new GrindstoneMenu(inputs, result);
        ItemStack plain = sword();
        inputs.m_6836_(0, plain);
        grindstone.createResult();
        assertSame(plain, result.m_8020_(0));

        // A Legendary item in the second slot empties the result even though the first slot still
        // holds a plain sword.
        inputs.m_6836_(1, legendary(new SwordItem("Iron Sword")));
        grindstone.createResult();
        assertSame(ItemStack.f_41583_, result.m_8020_(0));

        // Moving it to the first slot and emptying the second is refused too.
        inputs.m_6836_(0, inputs.m_8020_(1));
        inputs.m_6836_(1, ItemStack.f_41583_);
        grindstone.createResult();
        assertSame(ItemStack.f_41583_, result.m_8020_(0));
    }

    @Test
    void netheriteUpgradeRefusesLegendaryBase() {
        SmithingMenu smithing = new SmithingMenu(0, new Inventory());
        ItemStack legendary = legendary(new SwordItem("Diamond Sword"));
        smithing.setInput(1, legendary);
        smithing.createResult();
        assertSame(legendary, smithing.getResult());

        // Without a template in slot 0 the Legendary base passed through unchanged; the refusal
        // starts once the netherite upgrade template is in place.
        smithing.setInput(0, new ItemStack(Items.f_265918_));
        smithing.createResult();
        assertSame(ItemStack.f_41583_, smithing.getResult());

        ItemStack plain = new ItemStack(new SwordItem("Diamond Sword"));
        smithing.setInput(1, plain);
        smithing.createResult();
        assertSame(plain, smithing.getResult());
    }

    @Test
    void weaponGetsOneOfThreeBonuses() {
        // Three takes, each a legendary roll of 0 followed by the bonus choice: 0 damage, 1 speed,
        // 2 enchantment levels.
        rolls(0, 0, 0, 1, 0, 2);
        ItemStack damage = take(sword(), "Excalibur", 200);
        assertEquals(7.0, amount(damage, Attributes.f_22281_));
        assertEquals(-2.4, amount(damage, Attributes.f_22283_));
        // The bonus replaces the damage modifier rather than adding a second one.
        assertEquals(1, damage.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).size());

        ItemStack speed = take(sword(), "Excalibur", 200);
        assertEquals(5.0, amount(speed, Attributes.f_22281_));
        // -2.4 + 0.2 gives -2.2 only within floating-point error, hence the tolerance.
        assertEquals(-2.2, amount(speed, Attributes.f_22283_), 1e-9);

        ItemStack enchanted = sword();
        // Infinity is added to show that the enchantment bonus leaves it, like Mending, at its
        // level, while Sharpness and Unbreaking rise by one.
        enchanted.m_41663_(Enchantments.f_44952_, 2);
        take(enchanted, "Excalibur", 200);
        assertEquals(5.0, amount(enchanted, Attributes.f_22281_));
        assertEquals(4, enchanted.getEnchantmentLevel(Enchantments.f_44977_));
        assertEquals(3, enchanted.getEnchantmentLevel(Enchantments.f_44986_));
        assertEquals(1, enchanted.getEnchantmentLevel(Enchantments.f_44962_));
        assertEquals(2, enchanted.getEnchantmentLevel(Enchantments.f_44952_));
        // 8.5 is 1 base + 5 + 2.5 from Sharpness IV.
        assertEquals(line(" 8.5 Attack Damage", "dark_green"), lore(enchanted).get(6));
    }

    @Test
    void weaponWithoutStoredSpeedGetsTheBaseSpeed() {
        rolls(0, 0, 0, 0);
        ItemStack sword = take(stack(new SwordItem("Iron Sword"), Attributes.f_22281_, 5.0), "Excalibur", 200);
        // With no stored speed modifier, the sword is given -2.4.
        assertEquals(-2.4, amount(sword, Attributes.f_22283_));
        ItemStack axe = take(stack(new AxeItem("Iron Axe"), Attributes.f_22281_, 8.0), "Excalibur", 200);
        // 1.0 means the axe was given a base speed of -3.0, against 4.0.
        assertEquals(line(" 1.0 Attack Speed", "dark_green"), lore(axe).get(7));
    }

    @Test
    void armorGetsOneOfThreeBonusesAndLuckOnlyWhenTranscendental() {
        // Tunic: 0 for Legendary, then bonus 0. Chestplate: 0, then bonus 1. Chestplate's second
        // take: 7 for Transcendental, then bonus 2.
        rolls(0, 0, 0, 1, 7, 2);
        ItemStack armor = stack(new ArmorItem("Leather Tunic", EquipmentSlot.CHEST), Attributes.f_22284_, 6.0);
        // The dye colour shares the display compound with the name and lore, so writing the lore
        // must leave it in place.
        armor.m_41698_("display").m_128405_("color", 10511680);
        take(armor, "Aegis", 200);
        assertEquals(7.0, amount(armor, Attributes.f_22284_));
        assertEquals(10511680, armor.m_41698_("display").m_128451_("color"));
        assertTrue(armor.m_41638_(EquipmentSlot.CHEST).get(Attributes.f_22285_).isEmpty());

        ItemStack chestplate = stack(new ArmorItem("Iron Chestplate", EquipmentSlot.CHEST), Attributes.f_22284_, 6.0);
        chestplate.m_41663_(Enchantments.f_44962_, 1);
        chestplate.m_41663_(Enchantments.f_44977_, 1);
        take(chestplate, "Aegis", 200);
        assertTrue(chestplate.m_41783_().m_128441_("Unbreakable"));
        // Nine lore lines: from index 6, the three blue attribute lines checked below, with no
        // luck line yet.
        assertEquals(9, lore(chestplate).size());
        assertEquals(0, chestplate.getEnchantmentLevel(Enchantments.f_44962_));
        assertEquals(List.of(line(" 6 Armor", "blue"),
                line(" 1 Armor Toughness", "blue"),
                line(" 0.5 Knockback Resistance", "blue")), lore(chestplate).subList(6, 9));

        // On this take the chestplate becomes Transcendental and only now gains luck: 0.25 for
        // armour, against 0.5 on the sword.
        take(chestplate, "Aegis", 200);
        assertEquals(2, chestplate.getEnchantmentLevel(Enchantments.f_44977_));
        assertEquals(0.25, amount(chestplate, Attributes.f_22286_));
        assertEquals(line(" 0.25 Luck", "blue"), lore(chestplate).get(9));
    }

    @Test
    void bowGetsInfinityBackAtLevelOneAndOtherLevelsRaised() {
        ItemStack bow = new ItemStack(new BowItem("Bow"));
        bow.m_41663_(Enchantments.f_44952_, 2);
        bow.m_41663_(Enchantments.f_44977_, 1);
        // One value only: the bow's legendary roll, with no bonus choice after it.
        rolls(0);
        take(bow, "Longshot", 200);
        // Infinity 2 falls to 1 while Sharpness rises from 1 to 2, and with no attribute lines the
        // lore stops at 4 entries.
        assertEquals(1, bow.getEnchantmentLevel(Enchantments.f_44952_));
        assertEquals(2, bow.getEnchantmentLevel(Enchantments.f_44977_));
        assertTrue(bow.m_41783_().m_128441_("Unbreakable"));
        assertEquals(4, lore(bow).size());
    }

    @Test
    void nothingIsRolledForOtherItemsUnrenamedItemsOrTheLocalPlayer() {
        // No values at all, so any roll in this test throws and fails it.
        rolls();
        ItemStack pickaxe = take(stack(new Item("Iron Pickaxe"), Attributes.f_22281_, 3.0), "Digger", 200);
        assertFalse(pickaxe.m_41783_().m_128441_("is_legendary"));
        assertEquals("{\"text\":\"Digger\"}", name(pickaxe));

        ItemStack unnamed = sword();
        // Taken without a custom name, so no reforge_chance tag is written.
        new AnvilMenu(200).onTake(player, unnamed);
        assertFalse(unnamed.m_41783_().m_128441_("reforge_chance"));

        ItemStack sword = sword();
        sword.m_41714_(Component.m_237113_("Excalibur"));
        // true marks the client's own player, which is skipped even when the item is renamed.
        new AnvilMenu(200).onTake(new Player("Steve", true), sword);
        assertFalse(sword.m_41783_().m_128441_("reforge_chance"));
        assertTrue(chat.isEmpty());
    }
}
