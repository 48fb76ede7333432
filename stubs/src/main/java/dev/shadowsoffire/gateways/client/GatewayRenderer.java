// Stand-in for Gateways to Eternity's GatewayRenderer (not the mod's code): nothing is rendered.
package dev.shadowsoffire.gateways.client;

import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.resources.ResourceLocation;

public class GatewayRenderer {
    public static final ResourceLocation TEXTURE = new ResourceLocation("gateways", "textures/entity/gateway.png");

    public ResourceLocation getTextureLocation(GatewayEntity entity) {
        return TEXTURE;
    }
}
