// Stand-in for WTHIT's IDataProvider: writes server data for the entity looked at.
package mcp.mobius.waila.api;

public interface IDataProvider<T> {
    void appendData(IDataWriter data, IServerAccessor<T> accessor, IPluginConfig config);
}
