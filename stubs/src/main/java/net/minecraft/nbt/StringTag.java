// Stand-in for Minecraft 1.20.1's StringTag (not the game's code).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte m_7060_() {
        return 8;
    }

    public StringTag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        // Always double quotes here; Minecraft uses single quotes when the value holds a double
        // quote.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
