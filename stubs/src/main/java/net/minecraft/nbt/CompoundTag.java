// Stand-in for Minecraft 1.20.1's CompoundTag (not the game's code).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * contains(key, type) here needs the exact tag id, so the any-number id 99, which Minecraft's
 * CompoundTag accepts for every numeric tag, never matches.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() {
        return 10;
    }

    /** copy: deep */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /** getString: "" when absent */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    /** contains(key, type) */
    public boolean m_128425_(String key, int type) {
        return tags.containsKey(key) && tags.get(key).m_7060_() == type;
    }

    /** getList(key, elementType): empty when absent or of other elements */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && list.stream().allMatch(tag -> tag.m_7060_() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** merge: nested compounds are merged, everything else is replaced by a copy */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag inner && tags.get(key) instanceof CompoundTag mine) {
                mine.m_128391_(inner);
            } else {
                tags.put(key, tag.m_6426_());
            }
        });
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : new StringTag(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
