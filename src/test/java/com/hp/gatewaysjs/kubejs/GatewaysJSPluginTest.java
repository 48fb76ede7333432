/*
 * Tests the KubeJS plugin as loaded from kubejs.plugins.txt: every Gateways GateEvent reaches the
 * matching GatewaysEvents script handler, a named scripted gateway keeps its display name on its
 * entity, and GatewayAPI is bound as a class. Plugins load once for the whole class, and all tests
 * share one ServerLevel.
 */
package com.hp.gatewaysjs.kubejs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;
import com.hp.gatewaysjs.kubejs.event.GateCompletedEventJS;
import com.hp.gatewaysjs.kubejs.event.GateFailedEventJS;
import com.hp.gatewaysjs.kubejs.event.GateOpenedEventJS;
import com.hp.gatewaysjs.kubejs.event.GatewaysEvents;
import com.hp.gatewaysjs.kubejs.event.WaveEndedEventJS;
import com.hp.gatewaysjs.kubejs.event.WaveEntitySpawnedEventJS;
import com.hp.gatewaysjs.kubejs.event.WaveStartedEventJS;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatewaysJSPluginTest {
    /**
     * Kept in a static field so the binding test can read what the plugins added when loadPlugins
     * ran.
     */
    static final BindingsEvent BINDINGS = new BindingsEvent();
    static ServerLevel level;

    /** As KubeJS loads the plugins named in kubejs.plugins.txt. */
    @BeforeAll
    static void loadPlugins(@TempDir Path world) throws Exception {
        KubeJSPlugins.load(BINDINGS);
        level = new ServerLevel(new MinecraftServer(world));
    }

    /**
     * Clears the shared level first so the new gateway is always at index 0; creation at (0, 64,
     * 0) with no summoner must succeed or the test fails here.
     */
    static GatewayEntity open(String id) {
        level.entities.clear();
        assertTrue(GatewayAPI.createGateway(level, id, 0, 64, 0, null));
        return (GatewayEntity) level.entities.get(0);
    }

    @Test
    void forwardsEachGateEventToItsScriptEvent() {
        GatewayAPI.customBuilder("test:events").addWave(w -> w.addEntity("zombie", 1)).register();
        GatewayEntity entity = open("test:events");
        LivingEntity mob = new LivingEntity(null, level);
        // No script listens yet: nothing is posted and nothing fails.
        MinecraftForge.EVENT_BUS.post(new GateEvent.Completed(entity));

        // The Opened event posted inside open(...) and the earlier Completed post both come before
        // these listeners, so neither lands in seen.
        List<Object> seen = new ArrayList<>();
        GatewaysEvents.OPENED.listen(e -> seen.add(((GateOpenedEventJS) e).getEntity()));
        GatewaysEvents.COMPLETED.listen(e -> seen.add(((GateCompletedEventJS) e).getEntity()));
        GatewaysEvents.FAILED.listen(e -> seen.add(((GateFailedEventJS) e).getEntity()));
        GatewaysEvents.WAVE_STARTED.listen(e -> seen.add(((WaveStartedEventJS) e).getEntity()));
        GatewaysEvents.WAVE_ENDED.listen(e -> seen.add(((WaveEndedEventJS) e).getEntity()));
        // The spawned-entity handler records getWaveEntity rather than the gateway, which is why
        // the last expected element is mob.
        GatewaysEvents.WAVE_ENTITY_SPAWNED.listen(e -> seen.add(((WaveEntitySpawnedEventJS) e).getWaveEntity()));
        MinecraftForge.EVENT_BUS.post(new GateEvent.Opened(entity));
        MinecraftForge.EVENT_BUS.post(new GateEvent.Completed(entity));
        MinecraftForge.EVENT_BUS.post(new GateEvent.Failed(entity));
        MinecraftForge.EVENT_BUS.post(new GateEvent.WaveStarted(entity));
        MinecraftForge.EVENT_BUS.post(new GateEvent.WaveEnd(entity));
        MinecraftForge.EVENT_BUS.post(new GateEvent.WaveEntitySpawned(entity, mob));

        assertEquals(List.of(entity, entity, entity, entity, entity, mob), seen);
    }

    @Test
    void namesTheEntityWithTheDisplayNameWhenItOpensAndAtEachWaveStart() {
        GatewayAPI.customBuilder("test:bones").name("Trial of Bones").addWave(w -> w.addEntity("skeleton", 1)).register();
        GatewayAPI.customBuilder("test:plain").addWave(w -> w.addEntity("zombie", 1)).register();

        // A gateway built with name(...) opens with m_7770_ equal to that literal; after m_6593_
        // changes it, the next WaveStarted puts the script name back.
        GatewayEntity named = open("test:bones");
        assertEquals(Component.m_237113_("Trial of Bones"), named.m_7770_());
        named.m_6593_(Component.m_237113_("renamed"));
        MinecraftForge.EVENT_BUS.post(new GateEvent.WaveStarted(named));
        assertEquals(Component.m_237113_("Trial of Bones"), named.m_7770_());

        GatewayEntity plain = open("test:plain");
        // A gateway built without a name keeps the value its own createEntity gives, so nothing is
        // overridden.
        Component ownName = GatewayRegistry.INSTANCE.getValue(new ResourceLocation("test:plain")).createEntity(level, null).m_7770_();
        assertEquals(ownName, plain.m_7770_());
    }

    @Test
    void bindsGatewayAPIAsTheClass() {
        // The binding holds the GatewayAPI Class object itself, matching
        // GatewaysJSPlugin.registerBindings, so scripts reach its static methods.
        assertSame(GatewayAPI.class, BINDINGS.bindings.get("GatewayAPI"));
    }
}
