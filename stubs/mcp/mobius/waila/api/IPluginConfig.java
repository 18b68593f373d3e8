// Stand-in for WTHIT's IPluginConfig (no options are read here).
package mcp.mobius.waila.api;

public interface IPluginConfig {
}
