// Stand-in for Gateways to Eternity's NormalGateClient (not the mod's code): the boss bar as two
// blits of the bars sheet, the background at V 60 and the fill at V 65.
package dev.shadowsoffire.gateways.client;

import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class NormalGateClient {
    public static final ResourceLocation BARS = new ResourceLocation("textures/gui/bars.png");

    public static void renderBossBar(GatewayEntity gateEntity, Object guiGfx, int x, int y, boolean isInWorld) {
        GuiGraphics gfx = (GuiGraphics) guiGfx;
        gfx.m_280163_(BARS, x, y, 0, 60, 182, 5, 256, 256);
        // Always full width here; the mod scales the fill by progress.
        gfx.m_280163_(BARS, x, y, 0, 65, 182, 5, 256, 256);
    }
}
