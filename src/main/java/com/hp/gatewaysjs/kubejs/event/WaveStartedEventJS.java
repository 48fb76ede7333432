/*
 * Wraps a Gateways GateEvent.WaveStarted as a KubeJS EventJS; getEntity returns the gateway entity
 * whose wave is beginning, read from the wrapped event.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

/**
 * 波次开始事件
 */
public class WaveStartedEventJS extends EventJS {
    private final GateEvent.WaveStarted event;

    public WaveStartedEventJS(GateEvent.WaveStarted event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }
}
