// Stand-in for Forge's PermissionAPI with its default handler: a registered node's default resolver decides.
package net.minecraftforge.server.permission;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final List<PermissionNode<?>> REGISTERED = new ArrayList<>();

    private PermissionAPI() {
    }

    /** Run as the server starts: gathers the nodes that mods register. */
    public static void initializePermissionAPI() {
        PermissionGatherEvent.Nodes event = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(event);
        REGISTERED.addAll(event.getNodes());
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!REGISTERED.contains(node)) {
            throw new IllegalStateException("Permission node not registered: " + node.getNodeName());
        }
        // No context is passed here, unlike Forge's call, which forwards the caller's dynamic
        // contexts.
        return node.getDefaultResolver().resolve(player, player.m_20148_());
    }
}
