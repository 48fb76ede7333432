// Stand-in for Minecraft 1.20.1's GuiGraphics (not the game's code): keeps each blit it is given.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
    }

    /** Host side: every blit drawn, in order. */
    public final List<Blit> blits = new ArrayList<>();

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        // Records the blit instead of drawing it, unlike Minecraft.
        blits.add(new Blit(texture, x, y, u, v, width, height, texWidth, texHeight));
    }
}
