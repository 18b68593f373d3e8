package com.vallatro.compat.seasonalweatherbridge.client;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Reaches the armor renderers that Ice and Fire CE registers with its library Uranus, by reflection,
 * so that an item's own armor texture hook can be asked without depending on Uranus.
 */
@OnlyIn(Dist.CLIENT)
public final class EpicFightUranusArmorHooks
{
    private static final String RENDERER_BASE_CLASS = "com.iafenvoy.uranus.client.render.armor.IArmorRendererBase";

    private static volatile Access access;
    private static volatile boolean lookupAttempted;

    private EpicFightUranusArmorHooks()
    {
    }

    /**
     * The texture of the item's Uranus armor renderer, or null when Uranus is absent, the item has no renderer,
     * or the call fails.
     */
    public static ResourceLocation getArmorTexture(ItemStack stack, LivingEntity entity, EquipmentSlot slot)
    {
        Access bridge = getAccess();
        if (bridge == null || stack == null || stack.m_41619_())
        {
            return null;
        }

        try
        {
            Object renderer = bridge.renderers().get(stack.m_41720_());
            if (renderer == null)
            {
                return null;
            }

            return bridge.getArmorTexture().invoke(renderer, stack, entity, slot) instanceof ResourceLocation location ? location : null;
        }
        catch (ReflectiveOperationException | RuntimeException ignored)
        {
            return null;
        }
    }

    private static Access getAccess()
    {
        if (lookupAttempted)
        {
            return access;
        }

        synchronized (EpicFightUranusArmorHooks.class)
        {
            if (!lookupAttempted)
            {
                access = buildAccess();
                lookupAttempted = true;
            }
            return access;
        }
    }

    private static Access buildAccess()
    {
        try
        {
            Class<?> rendererBase = Class.forName(RENDERER_BASE_CLASS);
            Object renderers = rendererBase.getField("RENDERERS").get(null);
            Method getArmorTexture = rendererBase.getMethod("getArmorTexture", ItemStack.class, Entity.class, EquipmentSlot.class);
            return renderers instanceof Map<?, ?> map ? new Access(map, getArmorTexture) : null;
        }
        catch (ReflectiveOperationException ignored)
        {
            return null;
        }
    }

    private record Access(Map<?, ?> renderers, Method getArmorTexture)
    {
    }
}
