// Stand-in for Forge's PermissionGatherEvent: Nodes collects the permission nodes mods register.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... added) {
            // Duplicate nodes are simply added again here, unlike Forge, which throws on a
            // repeated node.
            Collections.addAll(nodes, added);
        }

        public List<PermissionNode<?>> getNodes() {
            return nodes;
        }
    }
}
