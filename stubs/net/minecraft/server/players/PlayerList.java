// Stand-in for Minecraft's PlayerList: the players online, in any level of the server.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayer */
    public ServerPlayer m_11259_(UUID id) {
        return server.m_129785_().stream().flatMap(level -> level.m_6907_().stream())
                .filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
