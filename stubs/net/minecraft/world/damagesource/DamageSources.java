// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        // Records only the attacker; Minecraft's source also carries the mob-attack damage type.
        return new DamageSource(mob);
    }
}
