// Stand-in for Minecraft's Entity: something in a level with an id, a UUID, a position and a box.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getBoundingBox: 0.6 wide, 1.8 high. */
    public AABB m_20191_() {
        // The box is always 0.6 by 1.8 whatever the type, where Minecraft sizes it from the
        // entity's type.
        return new AABB(x - 0.3D, y, z - 0.3D, x + 0.3D, y + 1.8D, z + 0.3D);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        return m_20182_().m_82531_(x, y, z);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
        level.getEntities().remove(this);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** isPassenger: nothing rides here. */
    public boolean m_20159_() {
        return false;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** getName */
    public Component m_7755_() {
        // The name is the Java class's simple name, where Minecraft uses the entity type's
        // translated description.
        return Component.m_237113_(getClass().getSimpleName());
    }

    /** hasPermissions: only players have an op level. */
    public boolean m_20310_(int level) {
        return false;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        // A new DamageSources on every call, where Minecraft returns the level's shared one.
        return new DamageSources();
    }

    public void tick() {
    }
}
