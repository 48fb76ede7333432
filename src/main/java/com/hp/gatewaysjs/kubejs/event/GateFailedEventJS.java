/*
 * Wraps a Gateways GateEvent.Failed as a KubeJS EventJS for scripts; getEntity hands back the
 * failed gate's entity from the wrapped event on each call.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

/**
 * 传送门失败事件
 */
public class GateFailedEventJS extends EventJS {
    private final GateEvent.Failed event;

    public GateFailedEventJS(GateEvent.Failed event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }
}
