/*
 * Wraps a Gateways GateEvent.Opened as a KubeJS EventJS; scripts listening on
 * GatewaysEvents.opened read the new gate's entity through getEntity.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

/**
 * 传送门开启事件
 */
public class GateOpenedEventJS extends EventJS {
    private final GateEvent.Opened event;

    public GateOpenedEventJS(GateEvent.Opened event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }
}
