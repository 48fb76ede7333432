// Stand-in for Minecraft 1.20.1's NBT Tag (not the game's code); toString writes SNBT.
package net.minecraft.nbt;

public interface Tag {
    /** getId: 1-6 numbers, 8 string, 9 list, 10 compound */
    byte m_7060_();

    /** copy */
    Tag m_6426_();
}
