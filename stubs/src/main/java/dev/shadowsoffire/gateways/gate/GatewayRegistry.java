// Stand-in for Gateways to Eternity's GatewayRegistry (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import dev.shadowsoffire.gateways.gate.endless.EndlessGateway;
import dev.shadowsoffire.gateways.gate.normal.NormalGateway;
import dev.shadowsoffire.placebo.reload.DynamicRegistry;

import net.minecraft.resources.ResourceLocation;

public class GatewayRegistry extends DynamicRegistry<Gateway> {
    public static final GatewayRegistry INSTANCE = new GatewayRegistry();

    private GatewayRegistry() {
        codecs.register(new ResourceLocation("gateways", "normal"), NormalGateway.CODEC);
        codecs.register(new ResourceLocation("gateways", "endless"), EndlessGateway.CODEC);
        codecs.setDefaultCodec(NormalGateway.CODEC);
    }
}
