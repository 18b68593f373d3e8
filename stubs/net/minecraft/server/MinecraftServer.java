// Stand-in for Minecraft's server: its levels, players, profile cache, commands and tick.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<String> consoleInput = new ConcurrentLinkedQueue<>();

    /** getAllLevels */
    public List<ServerLevel> m_129785_() {
        return levels;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getProfileCache */
    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return dispatcher;
    }

    /** The console: permission level 4, no entity; answers are printed. */
    public CommandSourceStack createCommandSourceStack() {
        // Answers go straight to standard output here rather than to the server log.
        return new CommandSourceStack(null, 4, System.out::println);
    }

    /** A console line, run on the next tick. */
    public void handleConsoleInput(String line) {
        consoleInput.add(line);
    }

    public int runCommand(String line, CommandSourceStack source) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()).m_130940_(ChatFormatting.RED));
            return 0;
        }
    }

    public boolean hasConsoleInput() {
        return !consoleInput.isEmpty();
    }

    public void tick() {
        // Queued console lines run before the tick events here; Minecraft's dedicated server
        // handles them after the levels tick.
        for (String line; (line = consoleInput.poll()) != null; ) {
            runCommand(line, createCommandSourceStack());
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : List.copyOf(levels)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
