// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** Type ids: 8 string, 9 list, 10 compound. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        // Other type ids give false here, unlike Minecraft, which checks every tag type.
        return switch (type) {
            case 8 -> value instanceof String;
            case 9 -> value instanceof ListTag;
            case 10 -> value instanceof CompoundTag;
            default -> false;
        };
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** The stored list itself, so what is added to it stays; a new empty list when there is none. */
    public ListTag m_128437_(String key, int elementType) {
        // elementType is ignored; Minecraft returns an empty list when a non-empty stored list
        // holds another element type.
        return values.get(key) instanceof ListTag value ? value : new ListTag();
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
