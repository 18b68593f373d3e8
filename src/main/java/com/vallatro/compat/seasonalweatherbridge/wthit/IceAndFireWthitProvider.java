/*
 * Feeds a WTHIT entity tooltip with Ice and Fire dragon and dragon-egg details. On the server,
 * appendData reads the target entity through a reflective Access bridge and writes owner, dragon
 * type and egg progress into the shared data tag. On the client, appendBody reads those same keys
 * back and renders tooltip lines. Access resolves the Ice and Fire classes once, trying two
 * package layouts, and caches the result, including failure, so a missing mod turns every call
 * into a no-op. Egg activity depends on the element family: storm eggs consult level weather and
 * optionally weather2, while the others inspect the block at the egg's position.
 */
package com.vallatro.compat.seasonalweatherbridge.wthit;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IDataWriter;
import mcp.mobius.waila.api.IEntityAccessor;
import mcp.mobius.waila.api.IEntityComponentProvider;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IServerAccessor;
import mcp.mobius.waila.api.ITooltip;
import mcp.mobius.waila.api.component.PairComponent;
import mcp.mobius.waila.plugin.vanilla.config.Options;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;

import weather2.ServerTickHandler;
import weather2.weathersystem.WeatherManagerServer;

/**
 * A single-constant enum gives one shared instance that serves both as the server-side data
 * provider and the client-side tooltip body provider.
 */
public enum IceAndFireWthitProvider implements IEntityComponentProvider, IDataProvider<Entity> {
    INSTANCE;

    /**
     * Line ids passed to setLine; each tooltip line this provider adds is addressed by one of
     * these.
     */
    private static final ResourceLocation LINE_DRAGON_TYPE = new ResourceLocation("seasonalweatherbridge", "dragon_type");
    private static final ResourceLocation LINE_EGG_STAGE = new ResourceLocation("seasonalweatherbridge", "egg_stage");
    private static final ResourceLocation LINE_EGG_STATUS = new ResourceLocation("seasonalweatherbridge", "egg_status");

    /**
     * Tag keys shared by appendData and appendBody; the client only renders what the server wrote
     * under exactly these names, so renaming one on a single side silently drops its line.
     */
    private static final String KEY_OWNER_NAME = "seasonalweatherbridge_owner_name";
    private static final String KEY_OWNER_UUID = "seasonalweatherbridge_owner_uuid";
    private static final String KEY_DRAGON_TYPE = "seasonalweatherbridge_dragon_type";
    private static final String KEY_EGG_FAMILY = "seasonalweatherbridge_egg_family";
    private static final String KEY_EGG_AGE = "seasonalweatherbridge_egg_age";
    private static final String KEY_EGG_HATCH_TIME = "seasonalweatherbridge_egg_hatch_time";
    private static final String KEY_EGG_ACTIVE = "seasonalweatherbridge_egg_active";

    /**
     * Runs on the server for the targeted entity and fills the raw data tag. Each section is
     * written only when Access yields a value, so an absent key later means nothing to show rather
     * than a default.
     */
    @Override
    public void appendData(IDataWriter dataWriter, IServerAccessor<Entity> accessor, IPluginConfig config) {
        Entity entity = accessor.getTarget();
        CompoundTag tag = dataWriter.raw();
        Access access = Access.get();
        // Null means neither Ice and Fire layout could be resolved; nothing is written and
        // appendBody finds no keys.
        if (access == null) {
            return;
        }

        Optional<UUID> ownerId = access.findOwnerId(entity);
        if (ownerId.isPresent()) {
            // The UUID is stored whenever it is known so the client can fall back to it if no name
            // resolves.
            tag.m_128362_(KEY_OWNER_UUID, ownerId.get());
            resolveOwnerName(accessor.getLevel(), entity, ownerId.get())
                    .ifPresent(name -> tag.m_128359_(KEY_OWNER_NAME, name));
        }

        access.describeDragonType(entity).ifPresent(type -> tag.m_128359_(KEY_DRAGON_TYPE, type));

        Optional<EggData> eggData = access.readEggData(entity);
        if (eggData.isPresent()) {
            EggData data = eggData.get();
            // The hatch time written here is the configured value held by Access, the same for
            // every egg, not a per-entity number.
            tag.m_128359_(KEY_EGG_FAMILY, data.familyKey());
            tag.m_128405_(KEY_EGG_AGE, data.age());
            tag.m_128405_(KEY_EGG_HATCH_TIME, data.hatchTime());
            tag.m_128379_(KEY_EGG_ACTIVE, data.active());
        }
    }

    /**
     * Client-side counterpart to appendData: reads the server tag and adds a line only for each
     * key that is present.
     */
    @Override
    public void appendBody(ITooltip tooltip, IEntityAccessor accessor, IPluginConfig config) {
        CompoundTag tag = accessor.getServerData();

        if (tag.m_128441_(KEY_DRAGON_TYPE)) {
            // The stored dragon type is already a translation key chosen by toDragonTypeKey, so it
            // is passed straight through as one.
            tooltip.setLine(LINE_DRAGON_TYPE, new PairComponent(
                    Component.m_237115_("tooltip.seasonalweatherbridge.dragon_type"),
                    Component.m_237115_(tag.m_128461_(KEY_DRAGON_TYPE))
            ));
        }

        if (tag.m_128441_(KEY_EGG_FAMILY)) {
            int age = tag.m_128451_(KEY_EGG_AGE);
            // Clamped to at least 1 so a zero or missing hatch time cannot divide by zero.
            int hatchTime = Math.max(1, tag.m_128451_(KEY_EGG_HATCH_TIME));
            // Clamped to 0..100; for example, age 5400 with hatch time 7200 gives 75.0, which
            // stageKey maps to the almost stage and the format renders as 75.0.
            double percent = Math.min(100.0D, Math.max(0.0D, (age * 100.0D) / hatchTime));
            boolean active = tag.m_128471_(KEY_EGG_ACTIVE);

            tooltip.setLine(LINE_EGG_STAGE, new PairComponent(
                    Component.m_237115_("tooltip.seasonalweatherbridge.egg_stage"),
                    Component.m_237110_(
                            stageKey(percent),
                            String.format(Locale.ROOT, "%.1f", percent)
                    )
            ));
            tooltip.setLine(LINE_EGG_STATUS, new PairComponent(
                    Component.m_237115_("tooltip.seasonalweatherbridge.egg_status"),
                    Component.m_237115_(active
                            ? "tooltip.seasonalweatherbridge.egg_status.active"
                            : "tooltip.seasonalweatherbridge.egg_status.waiting")
            ));
        }

        if (tag.m_128441_(KEY_OWNER_NAME) || tag.m_128441_(KEY_OWNER_UUID)) {
            // Prefers the resolved name; when only the UUID was stored, its string form is shown
            // instead.
            Component ownerValue = tag.m_128441_(KEY_OWNER_NAME)
                    ? Component.m_237113_(tag.m_128461_(KEY_OWNER_NAME))
                    : Component.m_237113_(tag.m_128342_(KEY_OWNER_UUID).toString());
            // Sets the line under the vanilla plugin's pet-owner option key rather than one of
            // this provider's own ids.
            tooltip.setLine(Options.PET_OWNER, new PairComponent(
                    Component.m_237115_("tooltip.waila.owner"),
                    ownerValue
            ));
        }
    }

    /**
     * Buckets are checked from the highest down, so each threshold is inclusive on its lower edge:
     * 24.9 is early, 25.0 is growing and 100.0 is ready.
     */
    private static String stageKey(double percent) {
        if (percent >= 100.0D) {
            return "tooltip.seasonalweatherbridge.egg_stage.ready";
        }
        if (percent >= 75.0D) {
            return "tooltip.seasonalweatherbridge.egg_stage.almost";
        }
        if (percent >= 50.0D) {
            return "tooltip.seasonalweatherbridge.egg_stage.cracking";
        }
        if (percent >= 25.0D) {
            return "tooltip.seasonalweatherbridge.egg_stage.growing";
        }
        return "tooltip.seasonalweatherbridge.egg_stage.early";
    }

    /**
     * Tries three sources in order and returns the first name found: the owner entity reported by
     * an OwnableEntity, then a player online under ownerId, then a server-side lookup yielding a
     * GameProfile. Blank names are rejected at the first and last steps, so a later step can still
     * answer.
     */
    private static Optional<String> resolveOwnerName(ServerLevel level, Entity entity, UUID ownerId) {
        if (entity instanceof OwnableEntity ownable) {
            LivingEntity owner = ownable.m_269323_();
            if (owner != null) {
                String ownerName = owner.m_7755_().getString();
                if (!ownerName.isBlank()) {
                    return Optional.of(ownerName);
                }
            }
        }

        MinecraftServer server = level.m_7654_();
        // Without a server, only the ownable path above could have answered.
        if (server == null) {
            return Optional.empty();
        }

        ServerPlayer onlinePlayer = server.m_6846_().m_11259_(ownerId);
        if (onlinePlayer != null) {
            return Optional.of(onlinePlayer.m_36316_().getName());
        }

        return server.m_129927_().m_11002_(ownerId)
                .map(GameProfile::getName)
                .filter(name -> !name.isBlank());
    }

    /**
     * Snapshot of one egg passed from Access to appendData; familyKey is already a dragon-type
     * translation key.
     */
    private record EggData(String familyKey, int age, int hatchTime, boolean active) {
    }

    /**
     * Reflective bridge to Ice and Fire, built once by get and reused. Missing required members
     * make build fail, while the owner and stage methods are optional and may be null.
     */
    private static final class Access {
        /**
         * Used when the configured egg hatch time cannot be read or is not positive.
         */
        private static final int DEFAULT_HATCH_TIME = 7200;

        /**
         * Both are volatile for the double-checked lookup in get: access is assigned before
         * lookupAttempted is set, so a thread that sees the flag as true also sees the final
         * access, which may be null.
         */
        private static volatile Access access;
        private static volatile boolean lookupAttempted;

        private final Class<?> eggClass;
        private final Method eggGetDragonAge;
        private final Method eggGetEggType;
        private final Method eggGetOwnerId;
        private final int eggBornTime;
        private final Class<?> dragonBaseClass;
        private final Field dragonTypeField;
        private final Method dragonStageMethod;

        private Access(
                Class<?> eggClass,
                Method eggGetDragonAge,
                Method eggGetEggType,
                Method eggGetOwnerId,
                int eggBornTime,
                Class<?> dragonBaseClass,
                Field dragonTypeField,
                Method dragonStageMethod
        ) {
            this.eggClass = eggClass;
            this.eggGetDragonAge = eggGetDragonAge;
            this.eggGetEggType = eggGetEggType;
            this.eggGetOwnerId = eggGetOwnerId;
            this.eggBornTime = eggBornTime;
            this.dragonBaseClass = dragonBaseClass;
            this.dragonTypeField = dragonTypeField;
            this.dragonStageMethod = dragonStageMethod;
        }

        /**
         * Resolves at most once; after the first completed attempt, every call returns the cached
         * result without locking, even when that result is null.
         */
        static Access get() {
            if (lookupAttempted) {
                return access;
            }
            synchronized (Access.class) {
                if (lookupAttempted) {
                    return access;
                }

                // Try the iafenvoy port first, then the original package layout.
                access = build(
                        "com.iafenvoy.iceandfire.entity.EntityDragonEgg",
                        "com.iafenvoy.iceandfire.entity.EntityDragonBase",
                        "com.iafenvoy.iceandfire.config.IafCommonConfig"
                );
                if (access == null) {
                    access = build(
                            "com.github.alexthe666.iceandfire.entity.EntityDragonEgg",
                            "com.github.alexthe666.iceandfire.entity.EntityDragonBase",
                            "com.github.alexthe666.iceandfire.IafConfig"
                    );
                }
                // Set only after both attempts, so concurrent callers wait on the lock instead of
                // reading a half-finished lookup.
                lookupAttempted = true;
                return access;
            }
        }

        /**
         * Returns null when the egg class, the dragon class, getDragonAge, getEggType or the
         * dragonType field is missing. getOwnerId and getDragonStage go through findMethod and may
         * be null without failing the build. getMethod and getField see public members only,
         * inherited ones included.
         */
        private static Access build(String eggClassName, String dragonClassName, String configClassName) {
            try {
                Class<?> eggClass = Class.forName(eggClassName);
                Method eggGetDragonAge = eggClass.getMethod("getDragonAge");
                Method eggGetEggType = eggClass.getMethod("getEggType");
                Method eggGetOwnerId = findMethod(eggClass, "getOwnerId");

                Class<?> dragonBaseClass = Class.forName(dragonClassName);
                Field dragonTypeField = dragonBaseClass.getField("dragonType");
                Method dragonStageMethod = findMethod(dragonBaseClass, "getDragonStage");

                // Never throws; any reflective failure falls back to DEFAULT_HATCH_TIME.
                int eggBornTime = readEggBornTime(configClassName);
                return new Access(
                        eggClass,
                        eggGetDragonAge,
                        eggGetEggType,
                        eggGetOwnerId,
                        eggBornTime,
                        dragonBaseClass,
                        dragonTypeField,
                        dragonStageMethod
                );
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }

        /**
         * Empty for non-egg entities or when a reflective call fails; age is cast from the
         * getDragonAge result, and activity is judged from the egg's type and surroundings.
         */
        Optional<EggData> readEggData(Entity entity) {
            if (!eggClass.isInstance(entity)) {
                return Optional.empty();
            }
            try {
                int age = (Integer) eggGetDragonAge.invoke(entity);
                String familyKey = toDragonTypeKey(eggGetEggType.invoke(entity));
                boolean active = isEggActive(entity);
                return Optional.of(new EggData(familyKey, age, eggBornTime, active));
            } catch (ReflectiveOperationException ignored) {
                return Optional.empty();
            }
        }

        /**
         * Classifies the egg by keywords in the lowercased string form of its type, checking the
         * storm keywords first, then the cold ones, and treating anything else as a fire egg.
         * Unlike toDragonTypeKey, this uses the type's string form, not its getName result.
         */
        private boolean isEggActive(Entity entity) throws ReflectiveOperationException {
            Object eggType = eggGetEggType.invoke(entity);
            String typeText = String.valueOf(eggType).toLowerCase(Locale.ROOT);

            if (containsAny(typeText, "electric", "amethyst", "amythest", "copper", "black", "lightning")) {
                return isLightningEggActive(entity);
            }

            if (containsAny(typeText, "blue", "white", "sapphire", "silver", "ice")) {
                // A cold egg counts as active only when the block at its own position is that one
                // specific block.
                return entity.m_9236_().m_8055_(entity.m_20183_()).m_60713_(Blocks.f_49990_);
            }

            return isBurningEggBlock(entity.m_9236_().m_8055_(entity.m_20183_()));
        }

        /**
         * Only server levels are checked; on any other level the egg is reported as waiting.
         */
        private boolean isLightningEggActive(Entity entity) {
            if (entity.m_9236_() instanceof ServerLevel level) {
                if (level.m_46471_()) {
                    return true;
                }

                // weather2 classes are touched only after this check, so the bridge keeps working
                // when that mod is absent.
                if (!ModList.get().isLoaded("weather2")) {
                    return false;
                }

                WeatherManagerServer manager = ServerTickHandler.getWeatherManagerFor(level);
                // A null manager means weather2 tracks nothing for this level, which is treated as
                // not precipitating.
                return manager != null && manager.isPrecipitatingAt(entity.m_20182_());
            }
            return false;
        }

        /**
         * Active when the block at the egg is any fire block, one specific block, or a campfire
         * whose boolean state property is both present and true; the presence check avoids reading
         * a property the state lacks.
         */
        private boolean isBurningEggBlock(BlockState state) {
            return state.m_60734_() instanceof BaseFireBlock
                    || state.m_60713_(Blocks.f_49991_)
                    || (state.m_60734_() instanceof CampfireBlock && state.m_61138_(CampfireBlock.f_51227_) && state.m_61143_(CampfireBlock.f_51227_));
        }

        /**
         * Eggs report their type via getEggType and dragons via the public dragonType field; any
         * other entity gets empty.
         */
        Optional<String> describeDragonType(Entity entity) {
            try {
                if (eggClass.isInstance(entity)) {
                    return Optional.of(toDragonTypeKey(eggGetEggType.invoke(entity)));
                }
                if (dragonBaseClass.isInstance(entity)) {
                    return Optional.of(toDragonTypeKey(dragonTypeField.get(entity)));
                }
            } catch (ReflectiveOperationException ignored) {
                return Optional.empty();
            }
            return Optional.empty();
        }

        /**
         * Eggs use only their own optional getOwnerId, while any other entity uses the first
         * public owner getter that findOwnerMethod finds. The result is empty when no getter
         * exists, the getter returns null, or invocation fails.
         */
        Optional<UUID> findOwnerId(Entity entity) {
            try {
                if (eggClass.isInstance(entity)) {
                    if (eggGetOwnerId == null) {
                        return Optional.empty();
                    }
                    return Optional.ofNullable((UUID) eggGetOwnerId.invoke(entity));
                }

                Method ownerMethod = findOwnerMethod(entity.getClass());
                if (ownerMethod != null) {
                    return Optional.ofNullable((UUID) ownerMethod.invoke(entity));
                }
            } catch (ReflectiveOperationException ignored) {
                return Optional.empty();
            }
            return Optional.empty();
        }

        /**
         * Empty unless the entity is a dragon and getDragonStage was found at build time.
         */
        Optional<Integer> readDragonStage(Entity entity) {
            if (!dragonBaseClass.isInstance(entity) || dragonStageMethod == null) {
                return Optional.empty();
            }
            try {
                return Optional.of((Integer) dragonStageMethod.invoke(entity));
            } catch (ReflectiveOperationException ignored) {
                return Optional.empty();
            }
        }

        /**
         * Maps a type object to one of three translation keys, with storm keywords winning over
         * cold ones; for example, a type named sapphire gives the ice key, and null or unmatched
         * types fall through to fire.
         */
        private static String toDragonTypeKey(Object dragonType) {
            String typeText = normalizeDragonTypeText(dragonType);
            if (containsAny(typeText, "electric", "amethyst", "amythest", "copper", "black", "lightning")) {
                return "tooltip.seasonalweatherbridge.dragon_type.lightning";
            }
            if (containsAny(typeText, "blue", "white", "sapphire", "silver", "ice")) {
                return "tooltip.seasonalweatherbridge.dragon_type.ice";
            }
            return "tooltip.seasonalweatherbridge.dragon_type.fire";
        }

        /**
         * Prefers a public getName result when it is a non-blank String, otherwise the object's
         * string form; either way it is lowercased with Locale.ROOT so keyword matching ignores
         * the default locale.
         */
        private static String normalizeDragonTypeText(Object dragonType) {
            if (dragonType == null) {
                return "";
            }
            try {
                Method getName = dragonType.getClass().getMethod("getName");
                Object value = getName.invoke(dragonType);
                if (value instanceof String stringValue && !stringValue.isBlank()) {
                    return stringValue.toLowerCase(Locale.ROOT);
                }
            } catch (ReflectiveOperationException ignored) {
            }
            return String.valueOf(dragonType).toLowerCase(Locale.ROOT);
        }

        /**
         * Plain substring test, so a needle also matches inside a longer word.
         */
        private static boolean containsAny(String text, String... needles) {
            for (String needle : needles) {
                if (text.contains(needle)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returning null instead of throwing marks a member as optional to the callers in build.
         */
        private static Method findMethod(Class<?> type, String name) {
            try {
                return type.getMethod(name);
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }

        /**
         * Names are tried in order, and the first public no-argument method found is returned even
         * if a later name would also exist.
         */
        private static Method findOwnerMethod(Class<?> type) {
            String[] methodNames = {"getOwnerUUID", "getOwnerId", "getOwnerUuid", "m_21805_"};
            for (String methodName : methodNames) {
                try {
                    return type.getMethod(methodName);
                } catch (ReflectiveOperationException ignored) {
                }
            }
            return null;
        }

        /**
         * Reads INSTANCE, then its dragon field, then that object's eggBornTime entry. A
         * non-positive or unreadable value gives DEFAULT_HATCH_TIME, so a configured 0 becomes
         * 7200.
         */
        private static int readEggBornTime(String configClassName) {
            try {
                Class<?> configClass = Class.forName(configClassName);
                Object configInstance = configClass.getField("INSTANCE").get(null);
                Object dragonConfig = configClass.getField("dragon").get(configInstance);
                Object entry = dragonConfig.getClass().getField("eggBornTime").get(dragonConfig);
                Integer reflected = invokeIntegerGetter(entry);
                return reflected != null && reflected > 0 ? reflected : DEFAULT_HATCH_TIME;
            } catch (ReflectiveOperationException ignored) {
                return DEFAULT_HATCH_TIME;
            }
        }

        /**
         * Tries each getter name in turn and returns the first result that is a Number, truncated
         * by intValue. A getter that returns anything else moves on to the next name, and null
         * comes back when none fits.
         */
        private static Integer invokeIntegerGetter(Object entry) {
            for (String methodName : new String[]{"getValue", "get", "value", "intValue"}) {
                try {
                    Method method = entry.getClass().getMethod(methodName);
                    Object value = method.invoke(entry);
                    if (value instanceof Number number) {
                        return number.intValue();
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
            return null;
        }
    }
}
