// Stand-in for Minecraft's ArmorItem: worn in one slot, with a defense value.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final int defense;

    public ArmorItem(EquipmentSlot slot, int defense, Properties properties) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return slot;
    }

    /** getDefense */
    public int m_40404_() {
        return defense;
    }
}
