// Stand-in for Minecraft 1.20.1, not the game's code.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    /** Set by the host: true for the client's own player, false on the server. */
    private final boolean localPlayer;

    public Player(String name, boolean localPlayer) {
        this.name = name;
        this.localPlayer = localPlayer;
    }

    public boolean m_7578_() {
        return localPlayer;
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println(message);
    }
}
