// Stand-in for Minecraft's Mob: an entity with goals, a target, navigation and a look control.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new GroundPathNavigation();
    private final LookControl lookControl = new LookControl();
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return lookControl;
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** getPathfindingMalus */
    public float m_21439_(BlockPathTypes type) {
        // Unset types give 0, where Minecraft falls back to each path type's default malus.
        return pathfindingMalus.getOrDefault(type, 0.0F);
    }

    /** setPathfindingMalus */
    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    /** isLeashed: no leads here. */
    public boolean m_21523_() {
        return false;
    }

    /** getMaxHeadXRot */
    public int m_8132_() {
        return 40;
    }

    /** The mob's AI: its target goals, then its goals. */
    @Override
    public void tick() {
        // Goals run in full every tick with no navigation or movement step, unlike Minecraft's mob
        // tick.
        f_21346_.tick();
        f_21345_.tick();
    }
}
