// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
    private boolean changed;

    /** setChanged */
    public void m_6596_() {
        // Only sets the flag; Minecraft also marks the chunk for saving.
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
