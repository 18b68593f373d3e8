/*
 * Registers the same IceAndFireWthitProvider instance as the common-side entity data provider for
 * every Entity, pairing with the client body registration.
 */
package com.vallatro.compat.seasonalweatherbridge.wthit;

import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IWailaCommonPlugin;

import net.minecraft.world.entity.Entity;

public final class WthitCommonPlugin implements IWailaCommonPlugin {
    @Override
    public void register(ICommonRegistrar registrar) {
        registrar.entityData(IceAndFireWthitProvider.INSTANCE, Entity.class);
    }
}
