// Stand-in for Ice and Fire CE's EntityDragonEgg: an egg's type, owner and age; it hatches at the configured time.
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.config.IafCommonConfig;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityDragonEgg extends LivingEntity {
    private EggType eggType = EggType.RED;
    private UUID ownerId;
    private int dragonAge;

    public EntityDragonEgg(Level level) {
        super(null, level);
    }

    public int getDragonAge() {
        return dragonAge;
    }

    public void setDragonAge(int age) {
        this.dragonAge = age;
    }

    public EggType getEggType() {
        return eggType;
    }

    public void setEggType(EggType eggType) {
        this.eggType = eggType;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    /** Hatches the egg into a dragon of its kind, owned by its owner, once its age reaches the hatch time. */
    public void updateEggCondition() {
        if (dragonAge < IafCommonConfig.INSTANCE.dragon.eggBornTime.getValue() || !m_6084_()) {
            return;
        }
        EntityDragonBase dragon = new EntityDragonBase(m_9236_(), EntityDragonBase.DragonType.values()[eggType.ordinal() / 4]);
        dragon.setPos(m_20185_(), m_20186_(), m_20189_());
        dragon.tame(ownerId);
        m_146870_();
        m_9236_().addFreshEntity(dragon);
    }

    public enum EggType {
        RED, GREEN, BRONZE, GRAY, BLUE, WHITE, SAPPHIRE, SILVER, ELECTRIC, AMYTHEST, COPPER, BLACK
    }
}
