// Stand-in for Forge's BuildCreativeModeTabContentsEvent: collects the items listed in one creative tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<Object> tabKey;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<Object> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<Object> getTabKey() {
        return tabKey;
    }

    public void accept(Supplier<? extends ItemLike> item) {
        // Keeps only the item; Forge adds an item stack with its tab visibility.
        entries.add(item.get().m_5456_());
    }

    public List<Item> getEntries() {
        return entries;
    }
}
