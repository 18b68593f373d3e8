// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, "", false or an empty tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T read(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        // A value reads back only as its own boxed type, so putLong then getInt gives 0; Minecraft
        // converts between number tags.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // A missing key gives null, where Minecraft's getUUID throws.
        return read(key, UUID.class, null);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    /** getLong */
    public long m_128454_(String key) {
        return read(key, Long.class, 0L);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** getString */
    public String m_128461_(String key) {
        return read(key, String.class, "");
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return read(key, Boolean.class, false);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** getInt */
    public int m_128451_(String key) {
        return read(key, Integer.class, 0);
    }

    /** put */
    public void m_128365_(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return read(key, CompoundTag.class, new CompoundTag());
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return values.keySet();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** remove */
    public void m_128473_(String key) {
        values.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
