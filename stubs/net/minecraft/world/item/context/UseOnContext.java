// Stand-in for Minecraft's UseOnContext: a player using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class UseOnContext {
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clickedPos;

    public UseOnContext(Player player, ItemStack stack, BlockPos clickedPos) {
        this.player = player;
        this.stack = stack;
        this.clickedPos = clickedPos;
    }

    /** getPlayer */
    public Player m_43723_() {
        return player;
    }

    /** getItemInHand */
    public ItemStack m_43722_() {
        return stack;
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return clickedPos;
    }
}
