// Stand-in for Epic Fight's AnimatedArmorTextureEvent: asks listeners for the texture of a worn armor piece.
package yesman.epicfight.api.client.forgeevent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnimatedArmorTextureEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private ResourceLocation resultLocation;

    public AnimatedArmorTextureEvent(LivingEntity entity, ItemStack stack, EquipmentSlot slot, ResourceLocation resultLocation) {
        this.entity = entity;
        this.stack = stack;
        this.slot = slot;
        this.resultLocation = resultLocation;
    }

    public ResourceLocation getResultLocation() {
        return resultLocation;
    }

    public void setResultLocation(ResourceLocation resultLocation) {
        this.resultLocation = resultLocation;
    }

    public ItemStack getItemstack() {
        return stack;
    }

    public LivingEntity getLivingEntity() {
        return entity;
    }

    public EquipmentSlot getEquipmentSlot() {
        return slot;
    }
}
