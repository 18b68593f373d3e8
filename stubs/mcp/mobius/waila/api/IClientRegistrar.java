// Stand-in for WTHIT's IClientRegistrar.
package mcp.mobius.waila.api;

public interface IClientRegistrar {
    /** Registers a tooltip body provider for entities of this class. */
    void body(IEntityComponentProvider provider, Class<?> type);
}
