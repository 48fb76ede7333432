/*
 * Checks that a gateway registered from scripts at run time lives beside datapack gateways. Such a
 * gateway is stored in the world's saved data, restored after a restart or by
 * ensureGatewayAvailable, kept through datapack reloads, and sent to players. Each test drives a
 * server by hand through the Forge lifecycle hooks: start() loads one datapack gateway, PACK, and
 * registerTrial() adds the scripted DYNAMIC. GatewayRegistry.INSTANCE is a static singleton shared
 * by every test, while the world folder is new for each test, so a restart inside one test reuses
 * the same saved data.
 */
package com.hp.gatewaysjs.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.hp.gatewaysjs.Gatewaysjs;
import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import dev.shadowsoffire.placebo.reload.ReloadListenerPacket;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicGatewayManagerTest {
    static final ResourceLocation PACK = new ResourceLocation("pack:small");
    static final ResourceLocation DYNAMIC = new ResourceLocation("test:trial");
    /**
     * JUnit gives each test its own empty folder, so saved data never carries from one test to the
     * next; restarting within a test reuses it.
     */
    @TempDir
    Path world;
    MinecraftServer server;

    @BeforeAll
    static void constructMod() {
        // Constructed once for the whole class, before any server exists.
        new Gatewaysjs();
    }

    /** The server's datapack load, then its start on the world folder. */
    MinecraftServer start() {
        // The datapack reload comes before the server is built, as at a real start. In a fresh
        // world only PACK is left afterwards, which
        // ensureGatewayAvailableBringsBackASavedGatewayOnly asserts.
        GatewayRegistry.INSTANCE.reload(Map.of(PACK, JsonParser.parseString(
                "{\"type\":\"gateways:endless\",\"size\":\"SMALL\",\"color\":{\"value\":255}}")));
        server = new MinecraftServer(world);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // Runs between the about-to-start and started hooks;
        // aGatewayRegisteredBeforeTheOverworldExistsIsKeptAndSaved splits these steps to register
        // a gateway in between.
        server.m_129815_();
        ServerLifecycleHooks.handleServerStarted(server);
        return server;
    }

    @AfterEach
    void stop() {
        // Tests that restart call stop() themselves first, so this hook then stops only the second
        // server, and each server gets one stopped hook.
        ServerLifecycleHooks.handleServerStopped(server);
    }

    static ServerPlayer login(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server.m_129783_());
        // The player joins the server's list before the logged-in event is posted; whatever the
        // listeners send collects in received, which the tests compare with registrySync().
        server.players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    static void registerTrial() {
        Attribute health = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("generic.max_health"));
        MobEffect speed = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("speed"));
        // Registers DYNAMIC through the script-facing builder with two waves, rewards and rule
        // settings; the NBT strings hold a nested compound, an escaped quote and typed list
        // numbers.
        GatewayAPI.customBuilder(DYNAMIC.toString()).name("Trial").size("medium").color(0x123456)
                .addAttribute(health, 4).setDescription("foe").addNbt("{a:1b,b:{c:\"x\\\"y\"}}").finalizeSpawn(false)
                .addWave(w -> w.addEntity("zombie", 3).modify(m -> m.addEffect(speed, 2, 0.5).setNbt("{d:[1.5f,2L]}").setDescription("own")))
                .addWave(w -> w.addEntity("spider", 1).modify(m -> m.finalizeSpawn(true)).addGearSet("test:gear").addReward("emerald", 2).maxTime(600).setupTime(20))
                .addReward("diamond", 1).spawnAlgorithm("inward_spiral").leashRange(48).allowDiscarding(true).register();
    }

    static List<Object> registrySync() {
        // Builds the exact order a full sync must have: Start, one Content per key in getKeys()
        // order, then End. With PACK and DYNAMIC that is four packets, and a player's received
        // list must match them element for element.
        List<Object> expected = new ArrayList<>(List.of(new ReloadListenerPacket.Start("gateways")));
        GatewayRegistry.INSTANCE.getKeys().forEach(id -> expected.add(new ReloadListenerPacket.Content<>("gateways", id, GatewayRegistry.INSTANCE.getValue(id))));
        expected.add(new ReloadListenerPacket.End("gateways"));
        return expected;
    }

    static String json(ResourceLocation id) {
        // Most tests compare this text as a string, so equal gateways must encode to identical
        // text.
        return RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, GatewayRegistry.INSTANCE.getValue(id));
    }

    @Test
    void registeringWhileAServerRunsSavesAndSyncsTheGateway() {
        start();
        ServerPlayer first = login(server), second = login(server);
        // Taken before DYNAMIC exists; the assertSame below shows that registration binds this
        // earlier holder rather than leaving it unbound.
        DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(DYNAMIC);
        registerTrial();

        assertSame(GatewayRegistry.INSTANCE.getValue(DYNAMIC), holder.get());
        // The saved data holds the gateway as the same JSON text that json() produces.
        assertEquals(json(DYNAMIC), DynamicGatewaySavedData.get(server).get(DYNAMIC));
        assertEquals(Set.of(PACK, DYNAMIC), GatewayRegistry.INSTANCE.getKeys());
        // Both players were logged in before the registration, and each gets exactly one full
        // sync.
        assertEquals(registrySync(), first.received);
        assertEquals(registrySync(), second.received);
    }

    @Test
    void aRestartedServerRestoresTheSavedGatewayAndADatapackReloadKeepsIt() {
        start();
        registerTrial();
        // Captured before the restart so the restored gateway can be checked text for text.
        String registered = json(DYNAMIC);
        server.m_129885_();
        stop();

        start();
        assertEquals(registered, json(DYNAMIC));
        // A reload that changes PACK to LARGE must neither drop nor alter DYNAMIC.
        GatewayRegistry.INSTANCE.reload(Map.of(PACK, JsonParser.parseString("{\"type\":\"gateways:endless\",\"size\":\"LARGE\",\"color\":{\"value\":1}}")));
        assertEquals(Set.of(PACK, DYNAMIC), GatewayRegistry.INSTANCE.getKeys());
        assertEquals(registered, json(DYNAMIC));
    }

    @Test
    void aGatewayRegisteredBeforeTheOverworldExistsIsKeptAndSaved() {
        server = new MinecraftServer(world);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // Registered after the about-to-start hook but before m_129815_ and the started hook.
        registerTrial();
        String registered = json(DYNAMIC);
        server.m_129815_();
        ServerLifecycleHooks.handleServerStarted(server);
        // Even a reload with no datapack gateways at all leaves DYNAMIC as registered.
        GatewayRegistry.INSTANCE.reload(Map.of());
        assertEquals(registered, json(DYNAMIC));
        server.m_129885_();
        stop();

        start();
        assertEquals(registered, json(DYNAMIC));
    }

    @Test
    void aPlayerWhoLogsInIsSentTheRegistryOnlyWhenThereAreDynamicGateways() {
        start();
        ServerPlayer early = login(server);
        // With only a datapack gateway, logging in sends nothing.
        assertEquals(List.of(), early.received);

        registerTrial();
        // early already received a sync at registration; clearing it lets the last assert show
        // that a later login sends only to the new player.
        early.received.clear();
        ServerPlayer late = login(server);
        assertEquals(registrySync(), late.received);
        assertEquals(List.of(), early.received);
    }

    @Test
    void ensureGatewayAvailableBringsBackASavedGatewayOnly() {
        start();
        String saved = "{\"type\":\"gateways:endless\",\"size\":\"MEDIUM\",\"color\":{\"value\":7}}";
        // The gateway is only in saved data here, not in the registry.
        DynamicGatewaySavedData.get(server).put(DYNAMIC, saved);

        // An id with no saved entry leaves the registry unchanged.
        DynamicGatewayManager.ensureGatewayAvailable(new ResourceLocation("test:unknown"));
        assertEquals(Set.of(PACK), GatewayRegistry.INSTANCE.getKeys());
        DynamicGatewayManager.ensureGatewayAvailable(DYNAMIC);
        // Compared as parsed trees, because the re-encoded text need not match the saved string's
        // spacing or key order.
        assertEquals(JsonParser.parseString(saved), JsonParser.parseString(json(DYNAMIC)));
    }

    @Test
    void registryHelperReplacesAnExistingIdAndRefusesJsonThatIsNotAGateway() {
        start();
        DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(PACK);
        Gateway replacement = RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, "{\"type\":\"gateways:endless\",\"size\":\"LARGE\",\"color\":{\"value\":9}}");
        // register returns true even though PACK already has a value, and a holder taken earlier
        // now resolves to the replacement.
        assertTrue(RegistryHelper.register(GatewayRegistry.INSTANCE, PACK, replacement));
        assertSame(replacement, holder.get());
        assertSame(replacement, GatewayRegistry.INSTANCE.getValue(PACK));

        // An empty object, an array, an unknown type and a size outside Gateway.Size must each
        // fail to decode with a RuntimeException.
        for (String notAGateway : new String[] {"{}", "[1]", "{\"type\":\"gateways:nothing\"}", "{\"size\":\"HUGE\"}"}) {
            assertThrows(RuntimeException.class, () -> RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, notAGateway));
        }
    }
}
