// Stand-in for Ice and Fire CE's EntityPixie: a tamable pixie.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class EntityPixie extends TamableAnimal {
    public EntityPixie(Level level) {
        super(null, level);
    }
}
