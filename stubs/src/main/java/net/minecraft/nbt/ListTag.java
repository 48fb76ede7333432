// Stand-in for Minecraft 1.20.1's ListTag (not the game's code).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Unlike Minecraft's list, this one accepts elements of mixed types.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte m_7060_() {
        return 9;
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    /** getCompound: an empty compound when the element is not one */
    public CompoundTag m_128728_(int i) {
        return i < size() && get(i) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public String toString() {
        return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
