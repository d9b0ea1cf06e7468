// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    DARK_RED
}
