// Stand-in for Minecraft's Block: its default state, the fluid it holds and the block entity it carries, if any.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    private final Supplier<? extends BlockEntity> blockEntity;
    private final TagKey<Fluid> fluid;
    protected BlockState defaultState = new BlockState(this, Map.of());

    public Block() {
        this(null, null);
    }

    public Block(Supplier<? extends BlockEntity> blockEntity, TagKey<Fluid> fluid) {
        this.blockEntity = blockEntity;
        this.fluid = fluid;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    public BlockEntity newBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }

    public TagKey<Fluid> getFluid() {
        return fluid;
    }
}
