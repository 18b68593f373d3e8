// Stand-in for Minecraft's Player: a profile, and the messages shown to it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, GameProfile profile) {
        super(null, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        // Only records the message and ignores the action-bar flag; Minecraft shows it to the
        // player.
        messages.add(message);
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }
}
