// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<Object> f_256869_ = ResourceKey.create("minecraft:creative_mode_tab", "minecraft:tools_and_utilities");
    /** COMBAT */
    public static final ResourceKey<Object> f_256797_ = ResourceKey.create("minecraft:creative_mode_tab", "minecraft:combat");
    public static final List<ResourceKey<Object>> TABS = List.of(f_256869_, f_256797_);

    private CreativeModeTabs() {
    }
}
