// Stand-in for WTHIT's IServerAccessor.
package mcp.mobius.waila.api;

import net.minecraft.server.level.ServerLevel;

public interface IServerAccessor<T> {
    T getTarget();

    ServerLevel getLevel();
}
