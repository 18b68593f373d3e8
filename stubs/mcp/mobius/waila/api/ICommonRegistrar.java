// Stand-in for WTHIT's ICommonRegistrar.
package mcp.mobius.waila.api;

public interface ICommonRegistrar {
    /** Registers a server data provider for entities of this class. */
    <T> void entityData(IDataProvider<T> provider, Class<T> type);
}
