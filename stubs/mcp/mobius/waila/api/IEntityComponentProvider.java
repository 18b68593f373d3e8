// Stand-in for WTHIT's IEntityComponentProvider.
package mcp.mobius.waila.api;

public interface IEntityComponentProvider {
    /**
     * Only the body hook exists here; WTHIT's interface also has head and tail hooks.
     */
    default void appendBody(ITooltip tooltip, IEntityAccessor accessor, IPluginConfig config) {
    }
}
