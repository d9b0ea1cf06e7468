// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.item.enchantment;

/**
 * These carry no rarity, slots or maximum level, unlike Minecraft's.
 */
public class Enchantments {
    public static final Enchantment f_44952_ = new Enchantment("enchantment.minecraft.infinity");
    public static final Enchantment f_44962_ = new Enchantment("enchantment.minecraft.mending");
    public static final Enchantment f_44977_ = new Enchantment("enchantment.minecraft.sharpness");
    public static final Enchantment f_44986_ = new Enchantment("enchantment.minecraft.unbreaking");
}
