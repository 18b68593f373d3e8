/*
 * Advances Ice and Fire dragon eggs near each server player according to the Serene Seasons season
 * and to rain, reaching the other mod's egg entity and egg-in-ice block entity only through
 * reflection. tickDragonEggs collects live eggs around every ServerPlayer and visits each entity
 * id once. Each egg goes through the seasonal path, where fire eggs gain age while burning, ice
 * eggs may freeze in winter and lightning eggs gain age in rain, and lightning eggs also go
 * through a Weather2 precipitation path. The reflective handles are resolved lazily into one
 * shared Access record; when neither class layout resolves, every tick returns early.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

import weather2.ServerTickHandler;
import weather2.weathersystem.WeatherManagerServer;

final class IceAndFireEggCompat {
	private static final ResourceLocation EGG_IN_ICE_ID = new ResourceLocation("iceandfire", "egginice");
	/**
	 * Holds the resolved handles, or null when neither layout was found; lookupAttempted records
	 * that resolution ran, so a null here after that point is final and is never retried.
	 */
	private static volatile Access access;
	/**
	 * Both fields are volatile so the unlocked fast path in getAccess sees the values written
	 * inside the synchronized block.
	 */
	private static volatile boolean lookupAttempted;

	private IceAndFireEggCompat() {
	}

	/**
	 * eggUpdateInterval is the base age step per call; the seasonal path scales it and the
	 * Weather2 path adds it unscaled. A false hasWeather or hasSeasons leaves manager or season
	 * null, which skips that path for every egg.
	 */
	static void tickDragonEggs(ServerLevel level, boolean hasWeather, boolean hasSeasons, int eggUpdateInterval, double eggScanRadius) {
		if (!SeasonalWeatherBridgeConfig.VALUES.enableIceAndFireEggBridge.get()) {
			return;
		}

		Access bridge = getAccess();
		if (bridge == null) {
			return;
		}

		WeatherManagerServer manager = hasWeather ? ServerTickHandler.getWeatherManagerFor(level) : null;
		Season season = hasSeasons ? SeasonHelper.getSeasonState(level).getSeason() : null;
		// An egg inside the scan areas of two nearby players would otherwise be aged twice in one
		// call; the set keeps it to one visit per entity id.
		Set<Integer> visitedEggIds = new HashSet<>();

		for (Player player : level.m_6907_()) {
			if (!(player instanceof ServerPlayer serverPlayer)) {
				continue;
			}

			AABB area = serverPlayer.m_20191_().m_82400_(eggScanRadius);
			for (Entity entity : level.m_6443_(Entity.class, area, bridge::isDragonEggEntity)) {
				if (!visitedEggIds.add(entity.m_19879_())) {
					continue;
				}

				if (season != null) {
					applySeasonalEggProgress(level, entity, season, eggUpdateInterval, bridge);
				}

				// Lightning eggs also progress while Weather2 precipitation covers them.
				if (manager != null && bridge.isLightningEgg(entity) && isWeather2RainHatching(manager, entity)) {
					// isWeather2RainHatching returns false whenever the vanilla rain path is
					// enabled and the level's raining check holds, so an egg already advanced by
					// applySeasonalEggProgress is not advanced a second time here.
					bridge.addDragonAge(entity, eggUpdateInterval);
				}
			}
		}
	}

	/**
	 * Eggs of the UNKNOWN family are left untouched, and ice eggs never gain age here; their only
	 * seasonal effect is the winter freeze attempt.
	 */
	private static void applySeasonalEggProgress(ServerLevel level, Entity egg, Season season, int eggUpdateInterval, Access bridge) {
		EggFamily family = bridge.getEggFamily(egg);
		if (family == EggFamily.FIRE) {
			// Fire eggs only progress while they are burning.
			if (SeasonalWeatherEvents.isBurningEggBlock(level.m_8055_(egg.m_20183_()))) {
				bridge.addDragonAge(egg, seasonalBonus(family, season, eggUpdateInterval));
			}
		} else if (family == EggFamily.ICE) {
			// In winter, ice eggs lying in water may freeze into an egg-in-ice block.
			if (season == Season.WINTER) {
				tryFreezeIceEgg(level, egg, bridge);
			}
		} else if (family == EggFamily.LIGHTNING) {
			// Lightning eggs progress while it rains.
			if (canLightningEggProgress(level, egg)) {
				bridge.addDragonAge(egg, seasonalBonus(family, season, eggUpdateInterval));
			}
		}
	}

	/**
	 * ICE and UNKNOWN eggs fall through to a multiplier of 0. For example, an interval of 20 with
	 * a multiplier of 1.5 gives round(30.0) = 30, while a multiplier of 0 gives 0, which
	 * addDragonAge ignores; a negative multiplier is ignored the same way.
	 */
	private static int seasonalBonus(EggFamily family, Season season, int updateInterval) {
		double multiplier = switch (family) {
			case FIRE -> switch (season) {
				case SPRING -> SeasonalWeatherBridgeConfig.VALUES.fireEggSpringMultiplier.get();
				case SUMMER -> SeasonalWeatherBridgeConfig.VALUES.fireEggSummerMultiplier.get();
				case AUTUMN -> SeasonalWeatherBridgeConfig.VALUES.fireEggAutumnMultiplier.get();
				case WINTER -> SeasonalWeatherBridgeConfig.VALUES.fireEggWinterMultiplier.get();
			};
			case LIGHTNING -> switch (season) {
				case SPRING -> SeasonalWeatherBridgeConfig.VALUES.lightningEggSpringMultiplier.get();
				case SUMMER -> SeasonalWeatherBridgeConfig.VALUES.lightningEggSummerMultiplier.get();
				case AUTUMN -> SeasonalWeatherBridgeConfig.VALUES.lightningEggAutumnMultiplier.get();
				case WINTER -> SeasonalWeatherBridgeConfig.VALUES.lightningEggWinterMultiplier.get();
			};
			default -> 0.0D;
		};

		return (int) Math.round(updateInterval * multiplier);
	}

	private static void tryFreezeIceEgg(ServerLevel level, Entity egg, Access bridge) {
		BlockPos eggPos = egg.m_20183_();
		BlockState state = level.m_8055_(eggPos);
		int chance = SeasonalWeatherBridgeConfig.VALUES.iceEggWinterFreezeChance.get();
		// Both gates must pass: the fluid at the egg's block must carry the tag, and the random
		// call with the configured chance must return 0, so larger chance values make a freeze
		// rarer.
		if (!state.m_60819_().m_205070_(FluidTags.f_13131_) || level.f_46441_.m_188503_(chance) != 0) {
			return;
		}

		Block eggInIceBlock = ForgeRegistries.BLOCKS.getValue(EGG_IN_ICE_ID);
		// When Ice and Fire has not registered the egg-in-ice block, the egg stays an entity.
		if (eggInIceBlock == null) {
			return;
		}

		// If placing the block fails, the method returns before anything is copied or removed.
		if (!level.m_7731_(eggPos, eggInIceBlock.m_49966_(), 3)) {
			return;
		}

		// The block is placed first so that its block entity exists to receive the egg's type and
		// owner; only after that copy is the egg entity removed.
		bridge.copyEggToBlockEntity(level, eggPos, egg);
		egg.m_146870_();
	}

	private static boolean canLightningEggProgress(ServerLevel level, Entity egg) {
		return SeasonalWeatherBridgeConfig.VALUES.lightningEggAllowVanillaRain.get() && level.m_46471_();
	}

	/**
	 * Three gates apply: the egg must be in a ServerLevel, Weather2 hatching must be enabled, and
	 * vanilla rain must not already be driving progress. Only then does the Weather2 precipitation
	 * check at the egg's position decide.
	 */
	private static boolean isWeather2RainHatching(WeatherManagerServer manager, Entity egg) {
		if (!(egg.m_9236_() instanceof ServerLevel level)) {
			return false;
		}

		if (!SeasonalWeatherBridgeConfig.VALUES.lightningEggAllowWeather2Rain.get()) {
			return false;
		}

		if (SeasonalWeatherBridgeConfig.VALUES.lightningEggAllowVanillaRain.get() && level.m_46471_()) {
			return false;
		}

		return Weather2Compat.isPrecipitatingAtSafe(manager, egg.m_20182_());
	}

	/**
	 * Double-checked lazy initialisation. The newer package layout is tried first and the older
	 * one only if that fails, and the result is cached even when it is null.
	 */
	private static Access getAccess() {
		if (lookupAttempted) {
			return access;
		}

		synchronized (IceAndFireEggCompat.class) {
			if (lookupAttempted) {
				return access;
			}

			access = buildCeAccess();
			if (access == null) {
				access = buildLegacyAccess();
			}

			lookupAttempted = true;
			return access;
		}
	}

	private static Access buildCeAccess() {
		return buildAccess(
			"com.iafenvoy.iceandfire.entity.EntityDragonEgg",
			"com.iafenvoy.iceandfire.entity.block.BlockEntityEggInIce"
		);
	}

	private static Access buildLegacyAccess() {
		return buildAccess(
			"com.github.alexthe666.iceandfire.entity.EntityDragonEgg",
			"com.github.alexthe666.iceandfire.entity.tile.TileEntityEggInIce"
		);
	}

	/**
	 * Any missing class, public method or public field makes the whole layout return null, so
	 * handles from the two layouts are never mixed. getField finds only public fields.
	 */
	private static Access buildAccess(String eggClassName, String eggInIceClassName) {
		try {
			Class<?> eggClass = Class.forName(eggClassName);
			Class<?> eggInIceClass = Class.forName(eggInIceClassName);

			Method getDragonAge = eggClass.getMethod("getDragonAge");
			Method setDragonAge = eggClass.getMethod("setDragonAge", int.class);
			Method getEggType = eggClass.getMethod("getEggType");
			Method getOwnerId = eggClass.getMethod("getOwnerId");
			Method updateEggCondition = eggClass.getMethod("updateEggCondition");

			Field typeField = eggInIceClass.getField("type");
			Field ownerField = eggInIceClass.getField("ownerUUID");

			return new Access(
				eggClass,
				getDragonAge,
				setDragonAge,
				getEggType,
				getOwnerId,
				updateEggCondition,
				typeField,
				ownerField
			);
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	/**
	 * UNKNOWN covers a null egg type, a type name that matches no keyword and a reflective
	 * failure.
	 */
	private enum EggFamily {
		FIRE,
		ICE,
		LIGHTNING,
		UNKNOWN
	}

	/**
	 * Bundles the reflective handles for one Ice and Fire layout. Its methods swallow reflective
	 * failures, so a broken handle degrades to no effect instead of an exception in the tick.
	 */
	private record Access(
		Class<?> eggClass,
		Method getDragonAge,
		Method setDragonAge,
		Method getEggType,
		Method getOwnerId,
		Method updateEggCondition,
		Field eggInIceTypeField,
		Field eggInIceOwnerField
	) {
		boolean isDragonEggEntity(Entity entity) {
			return eggClass.isInstance(entity) && entity.m_6084_();
		}

		/**
		 * Reads the age, writes age plus delta, then calls updateEggCondition so the egg reacts to
		 * the new age. A zero or negative delta is skipped entirely.
		 */
		void addDragonAge(Entity egg, int delta) {
			if (delta <= 0) {
				return;
			}

			try {
				int age = (int) getDragonAge.invoke(egg);
				setDragonAge.invoke(egg, age + delta);
				updateEggCondition.invoke(egg);
			} catch (ReflectiveOperationException ignored) {
			}
		}

		boolean isLightningEgg(Entity egg) {
			return getEggFamily(egg) == EggFamily.LIGHTNING;
		}

		/**
		 * Classifies the egg by keyword matches on the lowercased egg type name. The order
		 * matters: a name that matches lightning keywords wins before the ice and fire checks, so
		 * "electric_blue" would be LIGHTNING, while "SILVER" becomes "silver" and is ICE.
		 */
		EggFamily getEggFamily(Entity egg) {
			try {
				Object eggType = getEggType.invoke(egg);
				if (eggType == null) {
					return EggFamily.UNKNOWN;
				}

				String typeText = eggType.toString().toLowerCase(Locale.ROOT);
				if (containsAny(typeText, "electric", "amethyst", "amythest", "copper", "black", "lightning")) {
					return EggFamily.LIGHTNING;
				}
				if (containsAny(typeText, "blue", "white", "sapphire", "silver", "ice")) {
					return EggFamily.ICE;
				}
				if (containsAny(typeText, "red", "green", "bronze", "gray", "grey", "fire")) {
					return EggFamily.FIRE;
				}

				return EggFamily.UNKNOWN;
			} catch (ReflectiveOperationException ignored) {
				return EggFamily.UNKNOWN;
			}
		}

		/**
		 * Copies nothing unless the block entity at eggPos is an instance of the class that
		 * declares the type field. After copying the type and owner, it marks the block entity
		 * changed.
		 */
		void copyEggToBlockEntity(ServerLevel level, BlockPos eggPos, Entity egg) {
			BlockEntity blockEntity = level.m_7702_(eggPos);
			if (blockEntity == null || !eggInIceTypeField.getDeclaringClass().isInstance(blockEntity)) {
				return;
			}

			try {
				eggInIceTypeField.set(blockEntity, getEggType.invoke(egg));
				eggInIceOwnerField.set(blockEntity, getOwnerId.invoke(egg));
				blockEntity.m_6596_();
			} catch (ReflectiveOperationException ignored) {
			}
		}

		/**
		 * Plain substring test where the first hit returns true; with no needles, the result is
		 * false.
		 */
		private static boolean containsAny(String text, String... needles) {
			for (String needle : needles) {
				if (text.contains(needle)) {
					return true;
				}
			}
			return false;
		}
	}
}
