// Stand-in for WTHIT's PairComponent: a "key: value" tooltip line.
package mcp.mobius.waila.api.component;

import net.minecraft.network.chat.Component;

public record PairComponent(Component key, Component value) {
}
