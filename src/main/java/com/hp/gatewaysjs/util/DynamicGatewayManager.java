/*
 * Keeps gateways registered at runtime alive across data reloads, server restarts and client
 * joins. register records each gateway in memory, writes its JSON to DynamicGatewaySavedData and
 * resyncs clients. The callback added in bootstrap re-adds the in-memory gateways whenever the
 * registry reloads. Server start events read the saved JSON back into the registry, and the stop
 * event clears the in-memory state. Syncing sends the whole gateway registry as a reload packet
 * sequence.
 */
package com.hp.gatewaysjs.util;

import com.google.common.collect.ImmutableMap;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.Placebo;
import dev.shadowsoffire.placebo.reload.RegistryCallback;
import dev.shadowsoffire.placebo.reload.ReloadListenerPacket;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class DynamicGatewayManager {
    private static final String GATEWAY_REGISTRY_PATH = "gateways";
    private static final Map<ResourceLocation, Gateway> DYNAMIC_GATEWAYS = new LinkedHashMap<>();
    /**
     * Display names live only in memory: register fills the map, onServerStopped clears it, and
     * the restore paths never set it. A restored gateway therefore has no display name until it is
     * registered again.
     */
    private static final Map<ResourceLocation, String> DISPLAY_NAMES = new LinkedHashMap<>();

    /**
     * Set by restoreAll only after it runs to the end. onServerStarted therefore restores only
     * when the about-to-start pass returned early, for example because m_129783_ was still null.
     */
    private static boolean restoredForCurrentServer = false;

    private DynamicGatewayManager() {
    }

    public static void bootstrap() {
        GatewayRegistry.INSTANCE.addCallback(RegistryCallback.reloadOnly(registry -> {
            if (DYNAMIC_GATEWAYS.isEmpty()) {
                return;
            }

            // Iterates a copy, so changes to DYNAMIC_GATEWAYS during the loop cannot disturb it.
            ImmutableMap.copyOf(DYNAMIC_GATEWAYS).forEach((id, gateway) -> RegistryHelper.register(registry, id, gateway));
        }));
    }

    public static boolean register(ResourceLocation id, Gateway gateway) {
        return register(id, gateway, null);
    }

    public static boolean register(ResourceLocation id, Gateway gateway, String displayName) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A null or empty name removes any earlier name for the id, so registering again without a
        // name clears it.
        if (displayName != null && !displayName.isEmpty()) {
            DISPLAY_NAMES.put(id, displayName);
        } else {
            DISPLAY_NAMES.remove(id);
        }
        // Before a server exists, the gateway is still registered and kept in memory, but it is
        // neither saved nor synced; restoreAll saves it later.
        return registerInternal(id, gateway, server, true, server != null);
    }

    public static String getDisplayName(ResourceLocation id) {
        return DISPLAY_NAMES.get(id);
    }

    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        restoreAll(event.getServer());
    }

    public static void onServerStarted(ServerStartedEvent event) {
        if (!restoredForCurrentServer) {
            restoreAll(event.getServer());
        }
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !DYNAMIC_GATEWAYS.isEmpty()) {
            syncToPlayer(player);
        }
    }

    public static void onServerStopped(ServerStoppedEvent event) {
        DYNAMIC_GATEWAYS.clear();
        DISPLAY_NAMES.clear();
        restoredForCurrentServer = false;
    }

    /**
     * 确保 Gateway 在注册表中可用
     * 如果 Gateway 存在于 SavedData 但未注册，则恢复它
     *
     * @param id Gateway ID
     */
    public static void ensureGatewayAvailable(ResourceLocation id) {
        // 如果已经注册，直接返回
        if (RegistryHelper.isRegistered(GatewayRegistry.INSTANCE, id)) {
            return;
        }

        // 尝试从 SavedData 恢复
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        if (server.m_129783_() == null) {
            return;
        }

        String json = DynamicGatewaySavedData.get(server).get(id);
        if (json == null || json.isEmpty()) {
            return;
        }

        Gateway gateway = RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, json);
        // Persisting is off because the JSON came from the save itself, and no sync is sent.
        registerInternal(id, gateway, server, false, false);
    }

    public static void syncToAll() {
        sync(PacketDistributor.ALL.noArg());
    }

    public static void syncToPlayer(ServerPlayer player) {
        sync(PacketDistributor.PLAYER.with(() -> player));
    }

    private static void restoreAll(MinecraftServer server) {
        if (server == null) {
            return;
        }
        if (server.m_129783_() == null) {
            return;
        }

        // Gateways registered before the overworld existed could not be saved then; they are saved
        // now and restored below with the rest (onServerStopped already dropped an earlier world's).
        DYNAMIC_GATEWAYS.forEach((id, gateway) -> DynamicGatewaySavedData.get(server).put(id, RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway)));
        for (Map.Entry<ResourceLocation, String> entry : DynamicGatewaySavedData.get(server).entries().entrySet()) {
            Gateway gateway = RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, entry.getValue());
            registerInternal(entry.getKey(), gateway, server, false, false);
        }
        restoredForCurrentServer = true;
    }

    private static boolean registerInternal(ResourceLocation id, Gateway gateway, MinecraftServer server, boolean persistToSave, boolean syncClients) {
        boolean registered = RegistryHelper.register(GatewayRegistry.INSTANCE, id, gateway);
        // Recorded even when RegistryHelper.register reports false, so the reload callback will
        // still try it again.
        DYNAMIC_GATEWAYS.put(id, gateway);

        // The level from m_129783_ must exist, because DynamicGatewaySavedData.get reads its data
        // storage directly.
        if (persistToSave && server != null && server.m_129783_() != null) {
            DynamicGatewaySavedData.get(server).put(id, RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway));
        }

        if (syncClients && server != null) {
            syncToAll();
        }

        // Returns the registry's answer, not whether saving or syncing happened.
        return registered;
    }

    private static void sync(PacketDistributor.PacketTarget target) {
        // Sends Start, then one Content per key with a non-null value, then End. The whole
        // registry is sent, not only the dynamic gateways.
        Placebo.CHANNEL.send(target, new ReloadListenerPacket.Start(GATEWAY_REGISTRY_PATH));
        GatewayRegistry.INSTANCE.getKeys().forEach(id -> {
            Gateway gateway = GatewayRegistry.INSTANCE.getValue(id);
            if (gateway != null) {
                Placebo.CHANNEL.send(target, new ReloadListenerPacket.Content(GATEWAY_REGISTRY_PATH, id, gateway));
            }
        });
        Placebo.CHANNEL.send(target, new ReloadListenerPacket.End(GATEWAY_REGISTRY_PATH));
    }
}
