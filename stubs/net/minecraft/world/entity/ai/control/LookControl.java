// Stand-in for Minecraft's LookControl: remembers what the mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public Entity lookAt;

    /** setLookAt */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        lookAt = entity;
    }
}
