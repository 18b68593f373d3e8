// Stand-in for Minecraft's PathNavigation. No path finding: it keeps where it was sent until stopped.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    public Vec3 target;
    public double speed;

    /** moveTo(entity) */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /** moveTo(x, y, z) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    /** isDone */
    public boolean m_26571_() {
        return target == null;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }
}
