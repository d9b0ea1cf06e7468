// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.inventory;

public class DataSlot {
    private int value;

    public int m_6501_() {
        return value;
    }

    public void m_6422_(int value) {
        this.value = value;
    }
}
