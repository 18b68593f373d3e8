/*
 * Adds an intermodbridge reload command, limited to sources passing
 * SeasonalWeatherBridgePermissions.canReload, that reloads the common config and reports the
 * outcome to the caller. An instance must be registered on the event bus for onRegisterCommands to
 * receive RegisterCommandsEvent.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Commands for intermodbridge.
 */
public final class SeasonalWeatherBridgeCommands {

    @SubscribeEvent
    public void onRegisterCommands(final RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("intermodbridge")
                .requires(SeasonalWeatherBridgePermissions::canReload)
                .then(Commands.m_82127_("reload")
                        .executes(this::reloadConfig)));
    }

    /**
     * Returns 1 on success and 0 on any exception. A failure is reported as a red message with the
     * exception text instead of propagating, and a success message names the reloaded config path.
     */
    private int reloadConfig(final CommandContext<CommandSourceStack> ctx) {
        try {
            final Path configPath = SeasonalWeatherBridgeConfigReloader.reloadCommonConfig();
            ctx.getSource().m_288197_(() -> Component.m_237113_("InterMod Bridge config reloaded: " + configPath)
                    .m_130940_(ChatFormatting.GREEN), true);
            return 1;
        } catch (final Exception exception) {
            ctx.getSource().m_81352_(Component.m_237113_(
                            "Failed to reload InterMod Bridge config: " + exception.getMessage())
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
    }
}
