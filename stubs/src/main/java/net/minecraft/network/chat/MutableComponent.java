// Stand-in for Minecraft 1.20.1's MutableComponent (not the game's code): a literal text, or a
// translation key with its arguments, and a style; equal when all three are.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** withStyle */
    public MutableComponent m_130948_(Style style) {
        // Replaces the style outright, where the game's withStyle merges the given style over the
        // current one.
        this.style = style;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && text.equals(other.text)
                && Arrays.equals(args, other.args) && style.equals(other.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return args == null ? text : text + Arrays.toString(args);
    }
}
