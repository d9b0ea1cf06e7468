// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(String name, double amount, Operation operation) {
    public enum Operation {
        ADDITION
    }

    public double m_22218_() {
        return amount;
    }
}
