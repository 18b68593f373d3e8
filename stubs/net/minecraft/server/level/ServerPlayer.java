// Stand-in for Minecraft's ServerPlayer: a player on the server with an op level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissions: the player's op level reaches it. */
    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** The source of commands this player types; answers come back as chat messages. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel, messages::add);
    }
}
