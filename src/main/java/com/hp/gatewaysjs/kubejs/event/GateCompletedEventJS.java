/*
 * Wraps a Gateways GateEvent.Completed so KubeJS scripts receive it as an EventJS; getEntity reads
 * the finished gate's entity from the wrapped event on each call.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

/**
 * 传送门完成事件
 */
public class GateCompletedEventJS extends EventJS {
    private final GateEvent.Completed event;

    public GateCompletedEventJS(GateEvent.Completed event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }
}
