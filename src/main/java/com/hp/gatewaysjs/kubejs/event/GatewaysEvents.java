/*
 * Declares the GatewaysEvents group and six server-side handlers, each binding a script name such
 * as "waveStarted" to the EventJS class scripts receive. GROUP is initialised first, before the
 * handlers that attach to it; GatewaysJSPlugin.registerEvents registers the group.
 */
package com.hp.gatewaysjs.kubejs.event;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;

/**
 * KubeJS 事件组 GatewaysEvents
 * Scripts listen as GatewaysEvents.opened(e => ...) once the group is registered.
 */
public interface GatewaysEvents {
    EventGroup GROUP = EventGroup.of("GatewaysEvents");

    EventHandler OPENED = GROUP.server("opened", () -> GateOpenedEventJS.class);
    EventHandler COMPLETED = GROUP.server("completed", () -> GateCompletedEventJS.class);
    EventHandler FAILED = GROUP.server("failed", () -> GateFailedEventJS.class);
    EventHandler WAVE_STARTED = GROUP.server("waveStarted", () -> WaveStartedEventJS.class);
    EventHandler WAVE_ENDED = GROUP.server("waveEnded", () -> WaveEndedEventJS.class);
    EventHandler WAVE_ENTITY_SPAWNED = GROUP.server("waveEntitySpawned", () -> WaveEntitySpawnedEventJS.class);
}
