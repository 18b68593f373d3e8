// Stand-in for Minecraft's TamableAnimal: an owner, tameness and sitting.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    private UUID ownerUUID;
    private boolean tame;
    private boolean inSittingPose;
    private boolean orderedToSit;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** Tames it for this owner. */
    public void tame(UUID owner) {
        tame = true;
        ownerUUID = owner;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** getOwner: the owning player, when in this level. */
    @Override
    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    /** isInSittingPose */
    public boolean m_21825_() {
        return inSittingPose;
    }

    /** setInSittingPose */
    public void m_21837_(boolean value) {
        inSittingPose = value;
    }

    /** isOrderedToSit */
    public boolean m_21827_() {
        return orderedToSit;
    }

    /** setOrderedToSit */
    public void m_21839_(boolean value) {
        orderedToSit = value;
    }
}
