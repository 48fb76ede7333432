/*
 * Wraps a Gateways GateEvent.WaveEntitySpawned as a KubeJS EventJS with two reads from the wrapped
 * event: getEntity gives the gateway entity and getWaveEntity the mob it spawned for the wave.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

import net.minecraft.world.entity.LivingEntity;

/**
 * 波次实体生成事件
 */
public class WaveEntitySpawnedEventJS extends EventJS {
    private final GateEvent.WaveEntitySpawned event;

    public WaveEntitySpawnedEventJS(GateEvent.WaveEntitySpawned event) {
        this.event = event;
    }

    public GatewayEntity getEntity() {
        return event.getEntity();
    }

    public LivingEntity getWaveEntity() {
        return event.getWaveEntity();
    }
}
