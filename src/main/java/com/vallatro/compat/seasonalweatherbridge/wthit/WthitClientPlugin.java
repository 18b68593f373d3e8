/*
 * Registers the shared IceAndFireWthitProvider instance as the client body provider for every
 * Entity, so WTHIT invokes it for any targeted entity.
 */
package com.vallatro.compat.seasonalweatherbridge.wthit;

import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.IWailaClientPlugin;

import net.minecraft.world.entity.Entity;

public final class WthitClientPlugin implements IWailaClientPlugin {
    @Override
    public void register(IClientRegistrar registrar) {
        registrar.body(IceAndFireWthitProvider.INSTANCE, Entity.class);
    }
}
