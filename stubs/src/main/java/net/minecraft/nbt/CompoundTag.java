// Plain stand-in for Minecraft's CompoundTag (stubs/, not the game's code): named values, nested
// compounds allowed. Missing or mistyped keys read as 0, false or an empty compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() { return values.keySet(); }

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
}
