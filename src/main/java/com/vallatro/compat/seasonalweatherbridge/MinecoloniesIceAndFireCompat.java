/*
 * Identifies Ice and Fire creatures and drives dragon commands and home restrictions through
 * reflection, so none of that mod's types are referenced directly. When the class loads, each
 * target class is looked up under two package names, and the dragon methods and fields are
 * resolved from the dragon class; a failed lookup leaves a null handle. Each helper checks the
 * loaded flag or isDragon first. It then returns -1, returns false or does nothing when a handle
 * is null or a reflective call throws.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraftforge.fml.ModList;

/**
 * Creature support classifier for Ice and Fire entities on the Minecolonies bridge.
 * Keeps API version differences in one place.
 */
final class MinecoloniesIceAndFireCompat {

    /**
     * Candidates are tried in array order, so the first name wins when both classes exist.
     */
    private static final String[] DRAGON_CLASSES = {
            "com.iafenvoy.iceandfire.entity.EntityDragonBase",
            "com.github.alexthe666.iceandfire.entity.EntityDragonBase"
    };

    private static final String[] AMPHITHERE_CLASSES = {
            "com.iafenvoy.iceandfire.entity.EntityAmphithere",
            "com.github.alexthe666.iceandfire.entity.EntityAmphithere"
    };

    private static final String[] PIXIE_CLASSES = {
            "com.iafenvoy.iceandfire.entity.EntityPixie",
            "com.github.alexthe666.iceandfire.entity.EntityPixie"
    };

    private static final boolean ICE_AND_FIRE_LOADED = ModList.get().isLoaded("iceandfire");

    /**
     * Static initialisers run in declaration order, so these class handles are set before the
     * method and field lookups below read DRAGON_CLASS.
     */
    private static final Class<?> DRAGON_CLASS = findClass(DRAGON_CLASSES);
    private static final Class<?> AMPHITHERE_CLASS = findClass(AMPHITHERE_CLASSES);
    private static final Class<?> PIXIE_CLASS = findClass(PIXIE_CLASSES);

    private static final Method SET_COMMAND_METHOD = findMethod(DRAGON_CLASS, "setCommand", int.class);
    private static final Method GET_COMMAND_METHOD = findMethod(DRAGON_CLASS, "getCommand");
    private static final Method CLEAR_RESTRICTION_METHOD = findMethod(DRAGON_CLASS, "clearRestriction");

    private static final Field HOME_POS_FIELD = findField(DRAGON_CLASS, "homePos");
    private static final Field HAS_HOME_POSITION_FIELD = findField(DRAGON_CLASS, "hasHomePosition");

    private MinecoloniesIceAndFireCompat() {
    }

    static boolean isLoaded() {
        return ICE_AND_FIRE_LOADED;
    }

    /**
     * Returns false for null or when the mod is absent. Otherwise it is true for instances of any
     * of the three resolved classes, subclasses included.
     */
    static boolean isSupportedCreature(final TamableAnimal animal) {
        if (!ICE_AND_FIRE_LOADED || animal == null) {
            return false;
        }
        return isDragon(animal)
                || isInstance(AMPHITHERE_CLASS, animal)
                || isInstance(PIXIE_CLASS, animal);
    }

    /**
     * Every supported creature is treated as able to fly, so this is the same test as
     * isSupportedCreature.
     */
    static boolean canFly(final TamableAnimal animal) {
        return isSupportedCreature(animal);
    }

    static boolean isDragon(final TamableAnimal animal) {
        return ICE_AND_FIRE_LOADED && isInstance(DRAGON_CLASS, animal);
    }

    /**
     * -1 covers non-dragons, a missing getter and a failed call alike, so a caller cannot tell
     * these cases apart from a dragon whose command is itself -1.
     */
    static int getDragonCommand(final TamableAnimal animal) {
        if (!isDragon(animal) || GET_COMMAND_METHOD == null) {
            return -1;
        }
        try {
            return (Integer) GET_COMMAND_METHOD.invoke(animal);
        } catch (final ReflectiveOperationException ignored) {
            return -1;
        }
    }

    static void setDragonCommand(final TamableAnimal animal, final int command) {
        if (!isDragon(animal) || SET_COMMAND_METHOD == null) {
            return;
        }
        try {
            SET_COMMAND_METHOD.invoke(animal, command);
        } catch (final ReflectiveOperationException ignored) {
            // The command stays unchanged if the call fails.
        }
    }

    /**
     * Prefers the clearRestriction method. Only if that method is missing or throws reflectively
     * are homePos and hasHomePosition cleared directly, and each of those writes is skipped on its
     * own when its field was not found.
     */
    static void clearDragonRestriction(final TamableAnimal animal) {
        if (!isDragon(animal)) {
            return;
        }
        if (CLEAR_RESTRICTION_METHOD != null) {
            try {
                CLEAR_RESTRICTION_METHOD.invoke(animal);
                return;
            } catch (final ReflectiveOperationException ignored) {
                // Fall through to the field-based fallback.
            }
        }
        trySetField(HOME_POS_FIELD, animal, null);
        trySetField(HAS_HOME_POSITION_FIELD, animal, false);
    }

    private static boolean isInstance(final Class<?> type, final Object instance) {
        return type != null && type.isInstance(instance);
    }

    private static Class<?> findClass(final String... names) {
        for (final String name : names) {
            try {
                return Class.forName(name);
            } catch (final ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static Method findMethod(final Class<?> owner, final String name, final Class<?>... parameterTypes) {
        if (owner == null) {
            return null;
        }
        try {
            return owner.getMethod(name, parameterTypes);
        } catch (final ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * getField only finds public fields, so setAccessible here does not widen the lookup to
     * non-public ones.
     */
    private static Field findField(final Class<?> owner, final String name) {
        if (owner == null) {
            return null;
        }
        try {
            final Field field = owner.getField(name);
            field.setAccessible(true);
            return field;
        } catch (final ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * A failed write is silently ignored, so the caller gets no signal that the field kept its old
     * value.
     */
    private static void trySetField(final Field field, final Object instance, final Object value) {
        if (field == null) {
            return;
        }
        try {
            field.set(instance, value);
        } catch (final ReflectiveOperationException ignored) {
        }
    }
}
