/*
 * Keeps companion AI in step with per-level guard records. When an entity joins, AI is injected
 * into guards and into any animal a record names as assigned. Every 20 server ticks, overwatch
 * guards get their AI re-injected and assigned animals are pulled toward their guards. On death,
 * the guard's record or the animal's assignment is cleared. Every handler returns early when the
 * bridge config flag is off.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps guard companion AI injected on join and periodically, and cleans up assignments on death.
 */
public final class MinecoloniesEntityEvents {
	/**
	 * END-phase ticks counted since the last sync, shared across all levels; reset to 0 at 20, so
	 * syncs run on ticks 20, 40, 60.
	 */
	private int tickCounter;

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		// Counting only the END phase advances the counter once per server tick instead of twice.
		if (!SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get() || event.phase != TickEvent.Phase.END) {
			return;
		}

		tickCounter++;
		if (tickCounter < 20) {
			return;
		}
		tickCounter = 0;

		MinecraftServer server = event.getServer();
		for (ServerLevel level : server.m_129785_()) {
			syncAssignedCompanions(level);
		}
	}

	@SubscribeEvent
	public void onEntityJoinLevel(EntityJoinLevelEvent event) {
		if (!SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get() || event.getLevel().m_5776_()) {
			return;
		}

		Entity entity = event.getEntity();
		
		// If an animal joins, check if it's assigned to any guard
		if (entity instanceof TamableAnimal animal) {
			// With no records the stream is empty and anyMatch yields false, so the animal gets no
			// AI.
			Map<UUID, MinecoloniesGuardData> allData = MinecoloniesGuardDataStorage.getAllGuardData(event.getLevel());
			boolean assigned = allData.values().stream()
				.anyMatch(data -> animal.m_20148_().equals(data.getAssignedAnimalUUID()));
			
			if (assigned) {
				MinecoloniesGuardAiHelper.injectAnimalAI(animal);
			}
		}

		// If a guard joins, inject guard AI
		if (entity instanceof AbstractEntityCitizen citizen) {
			if (MinecoloniesGuardAiHelper.isGuard(citizen)) {
				MinecoloniesGuardAiHelper.injectGuardAI(citizen);
			}
		}
	}

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent event) {
		if (!SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get() || event.getEntity().m_9236_().m_5776_()) {
			return;
		}

		LivingEntity entity = event.getEntity();

		// Clean up guard data when guard dies
		if (entity instanceof AbstractEntityCitizen citizen) {
			if (MinecoloniesGuardAiHelper.isGuard(citizen)) {
				// Any record this lookup creates is removed again below, so it does not outlive
				// the guard.
				MinecoloniesGuardData guardData = MinecoloniesGuardDataStorage.getOrCreateGuardData(citizen.m_9236_(), citizen.m_20148_());

				// Remove AI from assigned animal
				UUID animalUUID = guardData.getAssignedAnimalUUID();
				if (animalUUID != null && citizen.m_9236_() instanceof ServerLevel serverLevel) {
					// If this lookup yields no TamableAnimal, no animal AI is removed, but the
					// record is still dropped.
					Entity animalEntity = serverLevel.m_8791_(animalUUID);
					if (animalEntity instanceof TamableAnimal animal) {
						MinecoloniesGuardAiHelper.removeAnimalAI(animal);
					}
				}

				MinecoloniesGuardDataStorage.removeGuardData(citizen.m_9236_(), citizen.m_20148_());
			}
		}

		// Clean up assignment when animal dies
		if (entity instanceof TamableAnimal animal) {
			Map<UUID, MinecoloniesGuardData> allData = MinecoloniesGuardDataStorage.getAllGuardData(animal.m_9236_());
			for (Map.Entry<UUID, MinecoloniesGuardData> entry : allData.entrySet()) {
				// Every record pointing at the dead animal is cleared and saved, so several guards
				// sharing one animal are all released.
				if (animal.m_20148_().equals(entry.getValue().getAssignedAnimalUUID())) {
					entry.getValue().setAssignedAnimalUUID(null);
					MinecoloniesGuardDataStorage.saveGuardData(animal.m_9236_(), entry.getKey(), entry.getValue());
				}
			}
		}
	}

	private static void syncAssignedCompanions(ServerLevel level) {
		Map<UUID, MinecoloniesGuardData> allData = MinecoloniesGuardDataStorage.getAllGuardData(level);
		for (Map.Entry<UUID, MinecoloniesGuardData> entry : allData.entrySet()) {
			// Guards are found by record key, so a guard with no stored record is never touched
			// here.
			Entity guardEntity = level.m_8791_(entry.getKey());
			
			// Update guard AI for overwatch guards
			if (guardEntity instanceof AbstractEntityCitizen citizen) {
				if (entry.getValue().isOverwatchMode()) {
					MinecoloniesGuardAiHelper.injectGuardAI(citizen);
				}
			}

			// Update animal AI
			UUID animalUUID = entry.getValue().getAssignedAnimalUUID();
			if (animalUUID == null) {
				continue;
			}
			Entity animalEntity = level.m_8791_(animalUUID);
			if (!(animalEntity instanceof TamableAnimal animal)) {
				continue;
			}
			// The animal only follows a guard loaded as a LivingEntity in this same level;
			// otherwise it is left alone.
			if (!(guardEntity instanceof LivingEntity guard)) {
				continue;
			}

			// Ensure animal is not sitting
			if (animal.m_21825_() || animal.m_21827_()) {
				animal.m_21839_(false);
				animal.m_21837_(false);
				if (MinecoloniesIceAndFireCompat.isDragon(animal)) {
					MinecoloniesIceAndFireCompat.setDragonCommand(animal, 1);
					MinecoloniesIceAndFireCompat.clearDragonRestriction(animal);
				}
			}

			// Simple follow behavior - if far from guard, path toward them
			double distanceSq = animal.m_20280_(guard);
			// The distance is compared squared. At 11 blocks (121) the animal paths toward the
			// guard at speed 1.0, and at 9 blocks (81) it does not.
			if (distanceSq > 100.0) { // 10 blocks squared
				animal.m_21573_().m_5624_(guard, 1.0);
			}
		}
	}
}
