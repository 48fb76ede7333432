// Stand-in for Minecraft 1.20.1's TextColor (not the game's code): an RGB value.
package net.minecraft.network.chat;

public record TextColor(int value) {
    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        // Keeps all 32 bits, where the game keeps only the low 24 RGB bits.
        return new TextColor(rgb);
    }

    /** getValue */
    public int m_131265_() {
        return value;
    }
}
