// Stand-in for Minecraft 1.20.1's Style (not the game's code): only the colour.
package net.minecraft.network.chat;

import java.util.Objects;

public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null);

    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    /** withColor */
    public Style m_131148_(TextColor color) {
        return new Style(color);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }
}
