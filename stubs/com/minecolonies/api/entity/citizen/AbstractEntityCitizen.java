// Stand-in for MineColonies' AbstractEntityCitizen: a colonist mob with its job (job handler -> colony job -> job entry id).
package com.minecolonies.api.entity.citizen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class AbstractEntityCitizen extends Mob {
    private final CitizenJobHandler jobHandler = new CitizenJobHandler();

    public AbstractEntityCitizen(Level level) {
        super(null, level);
    }

    public CitizenJobHandler getCitizenJobHandler() {
        return jobHandler;
    }

    public PathNavigation getNavigation() {
        return m_21573_();
    }

    /** Gives the citizen the job of this id, or none for null. */
    public void setJob(ResourceLocation jobId) {
        jobHandler.job = jobId == null ? null : new Job(new JobEntry(jobId));
    }

    public static final class CitizenJobHandler {
        private Job job;

        public Job getColonyJob() {
            return job;
        }
    }

    public record Job(JobEntry getJobRegistryEntry) {
    }

    public record JobEntry(ResourceLocation getKey) {
    }
}
