/*
 * Gives a baton item that works in two steps. First a guard is selected, either by sneak-using the
 * baton on a guard citizen or by sneak-using it on a block, which picks the nearest guard within
 * 15 blocks; the guard's UUID and mode 1 are then stored in the stack's tag. The next use either
 * assigns an owned, tamed and supported creature to that guard or sets the guard's overwatch
 * position above the clicked block, and the tag then returns to idle. Guard records are read and
 * written through MinecoloniesGuardDataStorage, and creature AI is changed through
 * MinecoloniesGuardAiHelper.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;

/**
 * A baton item that lets players assign tamed Ice and Fire creatures to Minecolonies guards,
 * or set an overwatch position for a selected guard.
 */
final class MinecoloniesCommandBatonItem extends Item {
	/**
	 * Every path that resets MODE_TAG to 0 also removes this key, and both follow-up actions
	 * require mode 1 together with the key.
	 */
	private static final String SELECTED_GUARD_TAG = "SelectedGuard";
	private static final String MODE_TAG = "Mode"; // 0 = idle, 1 = guard selected

	MinecoloniesCommandBatonItem(Properties properties) {
		super(properties);
	}

	/**
	 * Sneaking on a citizen always takes the selection branch, even in mode 1, so it replaces any
	 * earlier selection. When the config is off, the method returns SUCCESS; for targets that
	 * match no branch, it returns PASS and leaves the tag unchanged.
	 */
	@Override
	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (!SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get()) {
			return InteractionResult.SUCCESS;
		}

		if (player.m_9236_().m_5776_()) {
			return InteractionResult.SUCCESS;
		}

		CompoundTag tag = stack.m_41784_();

		// Sneak + right-click a Minecolonies guard to select it
		if (player.m_6144_() && target instanceof AbstractEntityCitizen citizen) {
			if (MinecoloniesGuardAiHelper.isGuard(citizen)) {
				tag.m_128362_(SELECTED_GUARD_TAG, citizen.m_20148_());
				tag.m_128405_(MODE_TAG, 1); // Guard selected
				player.m_5661_(Component.m_237113_(
					"Guard selected! Right-click a tamed Ice and Fire creature to assign, or right-click a block to set overwatch position."
				).m_130940_(ChatFormatting.GREEN), true);
				return InteractionResult.SUCCESS;
			} else {
				player.m_5661_(Component.m_237113_("That citizen is not a guard!").m_130940_(ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}
		}

		// Check if we're waiting to assign to a creature
		if (tag.m_128451_(MODE_TAG) == 1 && tag.m_128403_(SELECTED_GUARD_TAG) && target instanceof TamableAnimal animal) {
			// Check if it's a supported Ice and Fire creature
			if (!MinecoloniesIceAndFireCompat.isSupportedCreature(animal)) {
				player.m_5661_(Component.m_237113_("This is not a supported Ice and Fire companion.").m_130940_(ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}

			// Check if tamed
			if (!animal.m_21824_()) {
				player.m_5661_(Component.m_237113_("This creature must be tamed first!").m_130940_(ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}

			// Check ownership
			if (animal.m_21805_() == null || !animal.m_21805_().equals(player.m_20148_())) {
				player.m_5661_(Component.m_237113_("You must own this creature!").m_130940_(ChatFormatting.RED), true);
				return InteractionResult.FAIL;
			}

			// The selection is cleared only after a successful assignment; each failed check above
			// returns early and keeps it, so the player can try another creature.
			UUID guardUUID = tag.m_128342_(SELECTED_GUARD_TAG);
			assignAnimalToGuard(player, animal, guardUUID);
			tag.m_128405_(MODE_TAG, 0); // Idle
			tag.m_128473_(SELECTED_GUARD_TAG);
			return InteractionResult.SUCCESS;
		}

		return InteractionResult.PASS;
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();
		if (player == null || !SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get()) {
			return InteractionResult.PASS;
		}

		if (player.m_9236_().m_5776_()) {
			return InteractionResult.SUCCESS;
		}

		ItemStack stack = context.m_43722_();
		CompoundTag tag = stack.m_41784_();

		BlockPos clickedPos = context.m_8083_();

		// Check if we already have a guard selected
		if (tag.m_128451_(MODE_TAG) == 1 && tag.m_128403_(SELECTED_GUARD_TAG)) {
			UUID guardUUID = tag.m_128342_(SELECTED_GUARD_TAG);
			
			// Set overwatch position
			MinecoloniesGuardData data = MinecoloniesGuardDataStorage.getOrCreateGuardData(player.m_9236_(), guardUUID);
			BlockPos overwatchPos = clickedPos.m_7494_(); // Position the guard on top of the block
			data.setOverwatchPosition(overwatchPos);
			data.setOverwatchMode(true);
			MinecoloniesGuardDataStorage.saveGuardData(player.m_9236_(), guardUUID, data);

			player.m_5661_(Component.m_237113_(
				"Overwatch position set to " + overwatchPos.m_123341_() + ", " + overwatchPos.m_123342_() + ", " + overwatchPos.m_123343_() + "."
			).m_130940_(ChatFormatting.GREEN), true);

			// Reset mode
			tag.m_128405_(MODE_TAG, 0);
			tag.m_128473_(SELECTED_GUARD_TAG);
			return InteractionResult.SUCCESS;
		}

		// Otherwise, while sneaking, select the guard within 15 blocks that is nearest to the clicked block
		if (!player.m_6144_()) {
			return InteractionResult.PASS;
		}

		// Candidates are the guard citizens inside a 15-block box around the clicked block. They
		// are ranked by m_123331_ between block positions, and on ties Stream.min keeps the
		// earlier entry in the list.
		List<AbstractEntityCitizen> guards = player.m_9236_().m_6443_(
			AbstractEntityCitizen.class,
			new AABB(clickedPos).m_82400_(15.0),
			MinecoloniesGuardAiHelper::isGuard
		);

		AbstractEntityCitizen nearestGuard = guards.stream()
			.min(Comparator.comparingDouble(guard -> guard.m_20183_().m_123331_(clickedPos)))
			.orElse(null);

		// With no candidate, the method fails and leaves any existing tag state as it was.
		if (nearestGuard == null) {
			player.m_5661_(Component.m_237113_("No guards found within 15 blocks of this structure!").m_130940_(ChatFormatting.YELLOW), true);
			return InteractionResult.FAIL;
		}

		tag.m_128362_(SELECTED_GUARD_TAG, nearestGuard.m_20148_());
		tag.m_128405_(MODE_TAG, 1); // Guard selected
		player.m_5661_(Component.m_237113_(
			"Guard selected! Right-click a tamed Ice and Fire creature to assign, or right-click a block to set overwatch position."
		).m_130940_(ChatFormatting.GREEN), true);

		return InteractionResult.SUCCESS;
	}

	/**
	 * The order keeps each creature assigned to at most one guard. The AI of this guard's previous
	 * creature is removed, this creature is cleared from any other guard record, and then the new
	 * UUID is stored with overwatch turned off, so following the creature replaces overwatch.
	 */
	private static void assignAnimalToGuard(Player player, TamableAnimal animal, UUID guardUUID) {
		MinecoloniesGuardData data = MinecoloniesGuardDataStorage.getOrCreateGuardData(player.m_9236_(), guardUUID);
		
		// Remove old animal assignment if exists
		UUID oldAnimalUUID = data.getAssignedAnimalUUID();
		if (oldAnimalUUID != null && player.m_9236_() instanceof ServerLevel serverLevel) {
			// The previous creature's AI is removed only when this lookup returns a TamableAnimal;
			// otherwise that creature is left as it is.
			Entity oldEntity = serverLevel.m_8791_(oldAnimalUUID);
			if (oldEntity instanceof TamableAnimal oldAnimal) {
				MinecoloniesGuardAiHelper.removeAnimalAI(oldAnimal);
			}
		}

		// Take the animal from the guard it was assigned to before
		for (Map.Entry<UUID, MinecoloniesGuardData> entry : MinecoloniesGuardDataStorage.getAllGuardData(player.m_9236_()).entrySet()) {
			// This loop also matches this guard's own record if it already held the same creature;
			// that record is cleared and saved here and then overwritten below.
			if (animal.m_20148_().equals(entry.getValue().getAssignedAnimalUUID())) {
				entry.getValue().setAssignedAnimalUUID(null);
				MinecoloniesGuardDataStorage.saveGuardData(player.m_9236_(), entry.getKey(), entry.getValue());
			}
		}

		// Assign new animal
		data.setAssignedAnimalUUID(animal.m_20148_());
		data.setOverwatchMode(false);
		MinecoloniesGuardDataStorage.saveGuardData(player.m_9236_(), guardUUID, data);

		// Inject AI
		MinecoloniesGuardAiHelper.injectAnimalAI(animal);

		// Make the creature stand up
		animal.m_21839_(false);
		animal.m_21837_(false);
		if (MinecoloniesIceAndFireCompat.isDragon(animal)) {
			// Update the dragon's command and clear its restriction
			MinecoloniesIceAndFireCompat.setDragonCommand(animal, 1);
			MinecoloniesIceAndFireCompat.clearDragonRestriction(animal);
		}

		player.m_5661_(Component.m_237113_(
			"Animal assigned to guard! The creature will now follow the guard."
		).m_130940_(ChatFormatting.GREEN), true);
	}
}
