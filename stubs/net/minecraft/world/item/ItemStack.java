// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.item;

import java.util.Map;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(new Item("Air"));

    private final Item item;
    private CompoundTag tag;

    /** One entry of the tag's "AttributeModifiers" list. */
    private record Modifier(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) implements Tag {
    }

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null)
            tag = new CompoundTag();
        return tag;
    }

    /** The compound stored under key in the tag, created there when missing. */
    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128425_(key, 10))
            tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    /** Renamed: display/Name holds a JSON text component. */
    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128425_("Name", 8);
    }

    public Component m_41786_() {
        if (!m_41788_())
            return Component.m_237113_(item.toString());
        // Only the JSON's text is read here; Minecraft parses the whole component, style included.
        return Component.m_237113_(new Gson().fromJson(tag.m_128469_("display").m_128461_("Name"), JsonObject.class).get("text").getAsString());
    }

    public void m_41714_(Component name) {
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        m_41698_("display").m_128359_("Name", json.toString());
    }

    public void m_41787_() {
        // Minecraft also removes a display compound or tag left empty.
        if (m_41788_())
            tag.m_128469_("display").m_128473_("Name");
    }

    public void m_41643_(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        ListTag modifiers = m_41784_().m_128437_("AttributeModifiers", 10);
        modifiers.add(new Modifier(attribute, modifier, slot));
        tag.m_128365_("AttributeModifiers", modifiers);
    }

    /** Read from the tag's "AttributeModifiers" list. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        // Without a stored list this gives an empty map; Minecraft falls back to the item's
        // default modifiers.
        if (tag != null)
            for (Tag entry : tag.m_128437_("AttributeModifiers", 10))
                if (entry instanceof Modifier modifier && modifier.slot == slot)
                    modifiers.put(modifier.attribute, modifier.modifier);
        return modifiers;
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        return EnchantmentHelper.m_44831_(this);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return getAllEnchantments().getOrDefault(enchantment, 0);
    }

    public void m_41663_(Enchantment enchantment, int level) {
        // An enchantment already present has its level replaced here; Minecraft's enchant appends
        // another entry.
        Map<Enchantment, Integer> enchantments = getAllEnchantments();
        enchantments.put(enchantment, level);
        EnchantmentHelper.m_44865_(enchantments, this);
    }
}
