// Stand-in for playing the game (not part of the mod): starts the stand-in loader and the mod, renames an
// item in an anvil and takes it out, then tries it in a grindstone and with the netherite upgrade.
// Arguments: sword|axe|bow|chestplate|pickaxe, the new name ("-" for none: Maven drops an empty argument), the repair cost, how many takes.
package net.minecraftforge.fml.loading;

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

import ru.valvinix.reign_anvil_legacy.ReignAnvilLegacy;

public class ExampleRun {
    public static void main(String[] args) throws Exception {
        MixinHost.start();
        new ReignAnvilLegacy();

        ItemStack stack = new ItemStack(switch (args[0]) {
            case "sword" -> new SwordItem("Iron Sword");
            case "axe" -> new AxeItem("Iron Axe");
            case "bow" -> new BowItem("Bow");
            case "chestplate" -> new ArmorItem("Iron Chestplate", EquipmentSlot.CHEST);
            default -> new Item("Iron Pickaxe");
        });
        switch (args[0]) {
            case "sword", "axe" -> {
                modifier(stack, Attributes.f_22281_, args[0].equals("sword") ? 5.0 : 8.0);
                modifier(stack, Attributes.f_22283_, args[0].equals("sword") ? -2.4 : -3.1);
                stack.m_41663_(Enchantments.f_44977_, 3);
                stack.m_41663_(Enchantments.f_44962_, 1);
            }
            case "bow" -> stack.m_41663_(Enchantments.f_44952_, 1);
            case "chestplate" -> {
                modifier(stack, Attributes.f_22284_, 6.0);
                stack.m_41663_(Enchantments.f_44962_, 1);
            }
            default -> modifier(stack, Attributes.f_22281_, 3.0);
        }
        stack.m_41663_(Enchantments.f_44986_, 2);

        Player player = new Player("Steve", false);
        AnvilMenu anvil = new AnvilMenu(Integer.parseInt(args[2]));
        for (int take = 1; take <= Integer.parseInt(args[3]); take++) {
            if (!args[1].equals("-"))
                stack.m_41714_(Component.m_237113_(args[1]));
            anvil.onTake(player, stack);
            System.out.println("Take " + take + ": " + stack.m_41786_().getString() + " " + stack.m_41783_());
        }

        Container inputs = new Container(2);
        Container result = new Container(1);
        inputs.m_6836_(0, stack);
        new GrindstoneMenu(inputs, result).createResult();
        System.out.println("Grindstone result: " + (result.m_8020_(0) == ItemStack.f_41583_ ? "none" : result.m_8020_(0).m_41786_().getString()));

        SmithingMenu smithing = new SmithingMenu(0, new Inventory());
        smithing.setInput(0, new ItemStack(Items.f_265918_));
        smithing.setInput(1, stack);
        smithing.createResult();
        System.out.println("Netherite upgrade result: " + (smithing.getResult() == ItemStack.f_41583_ ? "none" : smithing.getResult().m_41786_().getString()));
    }

    private static void modifier(ItemStack stack, Attribute attribute, double amount) {
        stack.m_41643_(attribute, new AttributeModifier("Item modifier", amount, AttributeModifier.Operation.ADDITION), Mob.m_147233_(stack));
    }
}
