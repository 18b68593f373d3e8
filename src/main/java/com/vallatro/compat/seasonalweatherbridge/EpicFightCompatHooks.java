/*
 * Tells whether an entity is an iceandfire dragon without a compile-time dependency on it, by
 * testing the entity against two possible dragon base class names. The classes are looked up
 * lazily on the first non-null check and cached in DRAGON_CLASSES for all later calls.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public final class EpicFightCompatHooks
{
    private static final String[] DRAGON_CLASS_NAMES = new String[] {
            "com.iafenvoy.iceandfire.entity.EntityDragonBase",
            "com.github.alexthe666.iceandfire.entity.EntityDragonBase"
    };

    private static final List<Class<?>> DRAGON_CLASSES = new ArrayList<>();
    private static boolean dragonClassesLoaded;

    private EpicFightCompatHooks()
    {
    }

    public static boolean isIceAndFireDragon(Entity entity)
    {
        if (entity == null)
        {
            return false;
        }

        ensureDragonClassesLoaded(entity.getClass().getClassLoader());
        for (Class<?> dragonClass : DRAGON_CLASSES)
        {
            if (dragonClass.isInstance(entity))
            {
                return true;
            }
        }

        return false;
    }

    private static void ensureDragonClassesLoaded(ClassLoader loader)
    {
        if (dragonClassesLoaded)
        {
            return;
        }

        // Set before the lookups run, so a name that fails to load is never retried; if neither
        // name loads, every call returns false.
        dragonClassesLoaded = true;
        for (String className : DRAGON_CLASS_NAMES)
        {
            try
            {
                // Passing false loads the class without running its static initialisers; the
                // loader comes from the first entity checked.
                DRAGON_CLASSES.add(Class.forName(className, false, loader));
            }
            catch (ClassNotFoundException ignored)
            {
            }
        }
    }
}
