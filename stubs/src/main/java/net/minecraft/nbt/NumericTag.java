// Stand-in for Minecraft 1.20.1's number tags (not the game's code): one class for byte, short,
// int, long, float and double, told apart by the tag id.
package net.minecraft.nbt;

public record NumericTag(byte id, Number value) implements Tag {
    public byte m_7060_() {
        return id;
    }

    public NumericTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return value + "bs lfd".substring(id - 1, id).trim();
    }
}
