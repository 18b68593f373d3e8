/*
 * Supplies a replacement texture for Epic Fight animated armor when the location already on the
 * event is not a loaded client resource. onAnimatedArmorTexture stops early if that location
 * exists or the stack's m_41720_ value is not an ArmorItem. Otherwise resolveArmorTexture walks a
 * fixed chain: the EpicFightUranusArmorHooks hook, a reflective getArmorTexture override,
 * ArmorItem.getArmorTexture, convention paths built from the registry id, then hardcoded
 * iceandfire paths. Each source is checked with resourceExists, and the first hit is written back
 * to the event; if all miss, the event is left unchanged.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.vallatro.compat.seasonalweatherbridge.client.EpicFightUranusArmorHooks;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

/**
 * Fallback texture resolver for Epic Fight animated armor events.
 *
 * When the texture reported by the event does not exist, it is re-resolved against the
 * currently loaded client resources, trying the item's own texture hooks first and then
 * convention-based paths.
 */
@OnlyIn(Dist.CLIENT)
public final class EpicFightArmorTextureCompat
{
    @SubscribeEvent
    public void onAnimatedArmorTexture(AnimatedArmorTextureEvent event)
    {
        ResourceLocation existing = event.getResultLocation();
        // A null result location also fails resourceExists, so an unset location goes on to
        // resolution just like a missing one.
        if (resourceExists(existing))
        {
            return;
        }

        ItemStack stack = event.getItemstack();
        // Only stacks whose m_41720_ value is an ArmorItem are handled; the pattern binding hands
        // that item to the resolver.
        if (!(stack.m_41720_() instanceof ArmorItem armorItem))
        {
            return;
        }

        ResourceLocation resolved = resolveArmorTexture(event, armorItem);
        // When nothing resolves, the original missing location stays on the event.
        if (resolved != null)
        {
            event.setResultLocation(resolved);
        }
    }

    /**
     * Earlier sources win, so item-specific hooks take priority over path guesses; returns null
     * only when every source misses.
     */
    private static ResourceLocation resolveArmorTexture(AnimatedArmorTextureEvent event, ArmorItem armorItem)
    {
        ResourceLocation uranusLocation = EpicFightUranusArmorHooks.getArmorTexture(event.getItemstack(), event.getLivingEntity(), event.getEquipmentSlot());
        if (resourceExists(uranusLocation))
        {
            return uranusLocation;
        }

        ResourceLocation reflectedLocation = resolveTextureReflectively(event);
        if (reflectedLocation != null)
        {
            return reflectedLocation;
        }

        // Runs even when the reflective step found nothing; a null or blank return makes
        // parseIfExists give null, which moves on to the path guesses.
        String explicitTexture = armorItem.getArmorTexture(event.getItemstack(), event.getLivingEntity(), event.getEquipmentSlot(), null);
        ResourceLocation explicitLocation = parseIfExists(explicitTexture);
        if (explicitLocation != null)
        {
            return explicitLocation;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(armorItem);
        // A null registry key ends the search, because both remaining steps build their paths from
        // the id.
        if (itemId == null)
        {
            return null;
        }

        for (String candidate : buildCandidatePaths(itemId, event.getEquipmentSlot()))
        {
            ResourceLocation location = parseIfExists(candidate);
            if (location != null)
            {
                return location;
            }
        }

        // Tried last, so if a generic convention path exists for an iceandfire item, that path
        // wins over this mapping.
        ResourceLocation iceAndFireLocation = resolveIceAndFireCeTexture(itemId, event.getEquipmentSlot());
        if (resourceExists(iceAndFireLocation))
        {
            return iceAndFireLocation;
        }

        return null;
    }

    private static ResourceLocation resolveTextureReflectively(AnimatedArmorTextureEvent event)
    {
        try
        {
            // getMethod also finds inherited public methods, so this resolves to the most specific
            // public getArmorTexture with these four parameter types on the item's runtime class.
            Method method = event.getItemstack().m_41720_().getClass().getMethod("getArmorTexture", ItemStack.class, Entity.class, EquipmentSlot.class, String.class);
            // If the resolved method is the one declared on ArmorItem itself, no subclass
            // overrides it; the direct ArmorItem call later covers that case.
            if (method.getDeclaringClass() == ArmorItem.class)
            {
                return null;
            }

            Object value = method.invoke(event.getItemstack().m_41720_(), event.getItemstack(), event.getLivingEntity(), event.getEquipmentSlot(), null);
            // A returned ResourceLocation is used only if it exists; one that does not exist fails
            // the String check below and yields null.
            if (value instanceof ResourceLocation location && resourceExists(location))
            {
                return location;
            }

            if (!(value instanceof String path))
            {
                return null;
            }

            return parseIfExists(path);
        }
        catch (ReflectiveOperationException ignored)
        {
            // Missing methods, access failures and exceptions thrown inside the invoked method,
            // which invoke wraps, all end this step with null.
            return null;
        }
    }

    /**
     * Example: id foo:steel_helmet in HEAD gives base names steel_helmet and steel, and for each
     * tries foo:textures/armor/<base>.png, foo:textures/models/armor/<base>.png and
     * foo:textures/models/armor/<base>_layer_1.png, in that order; LinkedHashSet keeps the order
     * and drops duplicates.
     */
    private static Set<String> buildCandidatePaths(ResourceLocation itemId, EquipmentSlot slot)
    {
        Set<String> candidates = new LinkedHashSet<>();
        String namespace = itemId.m_135827_();
        // Only LEGS selects the _legs and layer 2 variants; every other slot uses the plain name
        // and layer 1.
        boolean legs = slot == EquipmentSlot.LEGS;

        for (String baseName : buildBaseNames(itemId.m_135815_()))
        {
            candidates.add(namespace + ":textures/armor/" + baseName + (legs ? "_legs" : "") + ".png");
            candidates.add(namespace + ":textures/models/armor/" + baseName + (legs ? "_legs" : "") + ".png");
            candidates.add(namespace + ":textures/models/armor/" + baseName + "_layer_" + (legs ? 2 : 1) + ".png");
        }

        return candidates;
    }

    /**
     * The full path comes first, then each trimmed form. Trims are applied to the original path
     * only and never chained, so a_armor_helmet yields a_armor but not a.
     */
    private static Set<String> buildBaseNames(String itemPath)
    {
        Set<String> baseNames = new LinkedHashSet<>();
        baseNames.add(itemPath);
        addTrimmed(baseNames, itemPath, "_helmet");
        addTrimmed(baseNames, itemPath, "_chestplate");
        addTrimmed(baseNames, itemPath, "_leggings");
        addTrimmed(baseNames, itemPath, "_boots");
        addTrimmed(baseNames, itemPath, "_helm");
        addTrimmed(baseNames, itemPath, "_hood");
        addTrimmed(baseNames, itemPath, "_crown");
        addTrimmed(baseNames, itemPath, "_pauldrons");
        addTrimmed(baseNames, itemPath, "_armor");
        return baseNames;
    }

    private static void addTrimmed(Set<String> baseNames, String itemPath, String suffix)
    {
        // The length check stops a path equal to the suffix, such as _boots, from adding an empty
        // name.
        if (itemPath.endsWith(suffix) && itemPath.length() > suffix.length())
        {
            baseNames.add(itemPath.substring(0, itemPath.length() - suffix.length()));
        }
    }

    /**
     * Only the iceandfire namespace passes the first check. Prefixes are tested in order and the
     * first match wins. The location is built without an existence check, which the caller
     * performs.
     */
    private static ResourceLocation resolveIceAndFireCeTexture(ResourceLocation itemId, EquipmentSlot slot)
    {
        if (!"iceandfire".equals(itemId.m_135827_()))
        {
            return null;
        }

        String path = itemId.m_135815_();
        boolean leggings = slot == EquipmentSlot.LEGS;

        if (path.startsWith("armor_"))
        {
            // Example: armor_silver_helmet trims to armor_silver, giving
            // iceandfire:textures/models/armor/armor_silver.png, or armor_silver_legs.png in LEGS.
            String base = trimArmorSlot(path);
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/" + base + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("dragonsteel_fire_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_dragonsteel_fire" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("dragonsteel_ice_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_dragonsteel_ice" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("dragonsteel_lightning_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_dragonsteel_lightning" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("tide_"))
        {
            // tide_ and deathworm_ ids gain an armor_ prefix after trimming, so tide_boots maps to
            // armor_tide.
            String base = trimArmorSlot(path);
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_" + base + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("deathworm_"))
        {
            String base = trimArmorSlot(path);
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_" + base + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("forest_troll_leather_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_troll_forest" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("frost_troll_leather_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_troll_frost" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("mountain_troll_leather_"))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_troll_mountain" + (leggings ? "_legs" : "") + ".png");
        }
        if (path.startsWith("sheep_"))
        {
            // Sheep items choose layer 2 for LEGS and layer 1 otherwise, while earplugs and
            // blindfold below always use layer 1 regardless of slot.
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/sheep_disguise_layer_" + (leggings ? "2" : "1") + ".png");
        }
        if ("earplugs".equals(path))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/earplugs_layer_1.png");
        }
        if ("blindfold".equals(path))
        {
            return ResourceLocation.m_135820_("iceandfire:textures/models/armor/blindfold_layer_1.png");
        }
        return null;
    }

    private static String trimArmorSlot(String itemPath)
    {
        // Strips the first matching slot suffix, or returns the path unchanged when none matches.
        for (String suffix : new String[] {"_helmet", "_chestplate", "_leggings", "_boots"})
        {
            if (itemPath.endsWith(suffix))
            {
                return itemPath.substring(0, itemPath.length() - suffix.length());
            }
        }
        return itemPath;
    }

    private static ResourceLocation parseIfExists(String path)
    {
        // Null or whitespace-only input returns null without being parsed.
        if (path == null || path.isBlank())
        {
            return null;
        }

        ResourceLocation location = ResourceLocation.m_135820_(path);
        return resourceExists(location) ? location : null;
    }

    private static boolean resourceExists(ResourceLocation location)
    {
        // Null-safe existence test used by every step; true only when the lookup chain starting at
        // Minecraft.m_91087_() yields a present Optional for the location.
        return location != null && Minecraft.m_91087_().m_91098_().m_213713_(location).isPresent();
    }
}
