/*
 * Read-only script view of one Gateway: its registry id, its size, its colour as an int, and the
 * wrapped object itself.
 */
package com.hp.gatewaysjs.kubejs.wrapper;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import net.minecraft.resources.ResourceLocation;

/**
 * Gateway 包装类
 * 为 KubeJS 脚本提供 Gateway 的只读信息
 */
public class GatewayWrapper {
    private final Gateway gateway;

    public GatewayWrapper(Gateway gateway) {
        this.gateway = gateway;
    }

    public String getId() {
        ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
        // A gateway absent from the registry has no key, so the id falls back to the string
        // "unknown" rather than null.
        return id != null ? id.toString() : "unknown";
    }

    public Gateway.Size getSize() {
        return gateway.size();
    }

    /**
     * @return RGB 颜色值
     */
    public int getColor() {
        return gateway.color().m_131265_();
    }

    public Gateway getGateway() {
        return gateway;
    }
}
