// Stand-in for Minecraft's LivingEntity: health, hurting and dying.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private LivingEntity lastHurtMob;
    public boolean swinging;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /** getLastHurtMob: the last entity this one hurt. */
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {
        swinging = true;
    }

    /** hurt: lowers the health; at zero the entity dies, LivingDeathEvent is posted and it leaves the level. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) {
            return false;
        }
        health -= amount;
        if (source.attacker() instanceof LivingEntity attacker) {
            attacker.lastHurtMob = this;
        }
        if (health <= 0.0F) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
            m_146870_();
        }
        return true;
    }
}
