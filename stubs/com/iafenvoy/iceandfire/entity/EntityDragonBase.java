// Stand-in for Ice and Fire CE's EntityDragonBase: a tamable dragon with a type, a stage, a command and a home restriction.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class EntityDragonBase extends TamableAnimal {
    public final DragonType dragonType;
    public BlockPos homePos;
    public boolean hasHomePosition;
    private int command;
    private int dragonStage = 1;

    public EntityDragonBase(Level level, DragonType dragonType) {
        super(null, level);
        this.dragonType = dragonType;
    }

    public int getDragonStage() {
        return dragonStage;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void clearRestriction() {
        homePos = null;
        hasHomePosition = false;
    }

    public enum DragonType {
        FIRE, ICE, LIGHTNING;

        public String getName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
