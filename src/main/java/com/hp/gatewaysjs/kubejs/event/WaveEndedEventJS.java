/*
 * Wraps a Gateways GateEvent.WaveEnd as a KubeJS EventJS, exposing through getEntity the gateway
 * entity whose wave has just ended.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

/**
 * 波次结束事件
 */
public class WaveEndedEventJS extends EventJS {
    private final GateEvent.WaveEnd event;

    public WaveEndedEventJS(GateEvent.WaveEnd event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }
}
