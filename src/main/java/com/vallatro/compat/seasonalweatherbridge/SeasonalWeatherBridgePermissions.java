/*
 * Declares the boolean permission node that gates the config reload command, adds it to Forge when
 * nodes are gathered, and provides canReload as the check for callers. The check first accepts any
 * source whose own check with argument 2 passes, then passes player sources to the permission API
 * so a permission handler can decide.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

public final class SeasonalWeatherBridgePermissions {
    /**
     * The node id is seasonalweatherbridge:command.reload. Its default resolver grants the node
     * only when a player is present and that player's own check with argument 2 passes, so a null
     * player resolves to false.
     */
    public static final PermissionNode<Boolean> COMMAND_RELOAD = new PermissionNode<>(
            new ResourceLocation(SeasonalWeatherBridgeMod.MOD_ID, "command.reload"),
            PermissionTypes.BOOLEAN,
            (player, playerUuid, contexts) -> player != null && player.m_20310_(2)
    ).setInformation(
            Component.m_237113_("InterMod Bridge reload command"),
            Component.m_237113_("Allows reloading InterMod Bridge common config from disk.")
    );

    @SubscribeEvent
    public void onPermissionNodes(PermissionGatherEvent.Nodes event) {
        // Nodes have to be added during this event for PermissionAPI.getPermission to resolve
        // COMMAND_RELOAD later.
        event.addNodes(COMMAND_RELOAD);
    }

    /**
     * Returns true as soon as the source's check with argument 2 passes. Otherwise a ServerPlayer
     * source gets the node's resolved value, which a permission handler may set or leave to the
     * default resolver above.
     */
    public static boolean canReload(CommandSourceStack source) {
        if (source.m_6761_(2)) {
            return true;
        }
        if (source.m_81373_() instanceof ServerPlayer player) {
            return PermissionAPI.getPermission(player, COMMAND_RELOAD);
        }
        return true;
    }
}
