// Stand-in for Ice and Fire CE's BlockEntityEggInIce, and its block iceandfire:egginice: an egg frozen in ice.
package com.iafenvoy.iceandfire.entity.block;

import com.iafenvoy.iceandfire.entity.EntityDragonEgg;

import java.util.UUID;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityEggInIce extends BlockEntity {
    public static final Block BLOCK = new Block(BlockEntityEggInIce::new, null);

    public EntityDragonEgg.EggType type;
    public UUID ownerUUID;
}
