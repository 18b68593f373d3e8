// Stand-in for WTHIT's IDataWriter.
package mcp.mobius.waila.api;

import net.minecraft.nbt.CompoundTag;

@FunctionalInterface
public interface IDataWriter {
    /** The data tag sent to the client. */
    CompoundTag raw();
}
