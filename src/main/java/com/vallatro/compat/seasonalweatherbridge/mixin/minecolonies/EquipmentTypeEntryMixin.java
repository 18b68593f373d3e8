/*
 * Widens MineColonies' equipment checks by running after checkIsEquipment and getMiningLevel
 * return on each EquipmentTypeEntry and asking MinecoloniesEquipmentCompat, keyed by the entry's
 * registryName. The original answer always wins, and the compat result is used only when the
 * original rejects the stack or reports a negative level.
 */
package com.vallatro.compat.seasonalweatherbridge.mixin.minecolonies;

import com.minecolonies.api.equipment.registry.EquipmentTypeEntry;
import com.vallatro.compat.seasonalweatherbridge.MinecoloniesEquipmentCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EquipmentTypeEntry.class)
abstract class EquipmentTypeEntryMixin {

    @Shadow(remap = false)
    @Final
    private ResourceLocation registryName;

    @Inject(method = "checkIsEquipment", at = @At("RETURN"), cancellable = true, remap = false)
    private void intermodbridge$allowIceAndFireEquipment(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // A stack MineColonies already accepts keeps its true result, so the compat lookup runs
        // only for rejected stacks.
        if (cir.getReturnValue()) {
            return;
        }
        if (MinecoloniesEquipmentCompat.matchesEquipmentType(registryName, stack)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "getMiningLevel", at = @At("RETURN"), cancellable = true, remap = false)
    private void intermodbridge$provideIceAndFireEquipmentLevel(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // A negative level means the original found none; any level of zero or above is kept
        // unchanged.
        if (cir.getReturnValue() >= 0) {
            return;
        }
        int compatLevel = MinecoloniesEquipmentCompat.getEquipmentLevel(registryName, stack);
        // If the compat lookup is also negative, the original negative value stays as the result.
        if (compatLevel >= 0) {
            cir.setReturnValue(compatLevel);
        }
    }
}
