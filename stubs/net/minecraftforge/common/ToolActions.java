// Stand-in for Forge's ToolActions: the default actions of each tool kind.
package net.minecraftforge.common;

import java.util.Set;

public final class ToolActions {
    public static final ToolAction PICKAXE_DIG = new ToolAction("pickaxe_dig");
    public static final ToolAction AXE_DIG = new ToolAction("axe_dig");
    public static final ToolAction SHOVEL_DIG = new ToolAction("shovel_dig");
    public static final ToolAction HOE_DIG = new ToolAction("hoe_dig");
    public static final Set<ToolAction> DEFAULT_PICKAXE_ACTIONS = Set.of(PICKAXE_DIG);
    /**
     * Each set holds only the dig action; Forge's axe, shovel and hoe sets also hold stripping,
     * flattening, tilling and more.
     */
    public static final Set<ToolAction> DEFAULT_AXE_ACTIONS = Set.of(AXE_DIG);
    public static final Set<ToolAction> DEFAULT_SHOVEL_ACTIONS = Set.of(SHOVEL_DIG);
    public static final Set<ToolAction> DEFAULT_HOE_ACTIONS = Set.of(HOE_DIG);

    private ToolActions() {
    }
}
