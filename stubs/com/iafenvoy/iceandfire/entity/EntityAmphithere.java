// Stand-in for Ice and Fire CE's EntityAmphithere: a tamable flyer.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class EntityAmphithere extends TamableAnimal {
    public EntityAmphithere(Level level) {
        super(null, level);
    }
}
