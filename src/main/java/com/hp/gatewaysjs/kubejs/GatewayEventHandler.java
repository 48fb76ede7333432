/*
 * Passes Gateways lifecycle events (gate opened, completed, failed, wave started, wave ended, wave
 * entity spawned) on to the matching KubeJS event groups, each wrapped in its own script event
 * object. Handlers are static, so nothing reaches scripts until register() has subscribed the
 * class. The opened and wave-started handlers also set the entity's name from a display name
 * stored in DynamicGatewayManager before posting.
 */
package com.hp.gatewaysjs.kubejs;

import com.hp.gatewaysjs.kubejs.event.GateCompletedEventJS;
import com.hp.gatewaysjs.kubejs.event.GateFailedEventJS;
import com.hp.gatewaysjs.kubejs.event.GateOpenedEventJS;
import com.hp.gatewaysjs.kubejs.event.GatewaysEvents;
import com.hp.gatewaysjs.kubejs.event.WaveEndedEventJS;
import com.hp.gatewaysjs.kubejs.event.WaveEntitySpawnedEventJS;
import com.hp.gatewaysjs.kubejs.event.WaveStartedEventJS;
import com.hp.gatewaysjs.mixin.GatewayEntityAccessor;
import com.hp.gatewaysjs.util.DynamicGatewayManager;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Gateway 事件处理器
 * 监听 Gateways 模组的事件并转发给 KubeJS
 */
public class GatewayEventHandler {

    /**
     * 注册事件监听器
     */
    public static void register() {
        // Passing the Class object subscribes only its static @SubscribeEvent methods, which is
        // why every handler below is static.
        MinecraftForge.EVENT_BUS.register(GatewayEventHandler.class);
    }

    /**
     * 监听传送门开启事件
     */
    @SubscribeEvent
    public static void onGateOpened(GateEvent.Opened event) {
        // The display name is applied before the listener check, so it runs even when no script
        // listens to OPENED.
        applyDynamicDisplayName(event.getEntity());

        // hasListeners() skips building the wrapper event when no script has subscribed; the same
        // guard is used by every handler.
        if (GatewaysEvents.OPENED.hasListeners()) {
            GatewaysEvents.OPENED.post(new GateOpenedEventJS(event));
        }
    }

    /**
     * 监听传送门完成事件
     */
    @SubscribeEvent
    public static void onGateCompleted(GateEvent.Completed event) {
        if (GatewaysEvents.COMPLETED.hasListeners()) {
            GatewaysEvents.COMPLETED.post(new GateCompletedEventJS(event));
        }
    }

    /**
     * 监听传送门失败事件
     */
    @SubscribeEvent
    public static void onGateFailed(GateEvent.Failed event) {
        if (GatewaysEvents.FAILED.hasListeners()) {
            GatewaysEvents.FAILED.post(new GateFailedEventJS(event));
        }
    }

    /**
     * 监听波次开始事件
     */
    @SubscribeEvent
    public static void onWaveStarted(GateEvent.WaveStarted event) {
        // This runs again at each wave start, so a name set in DynamicGatewayManager after the
        // gate opened is still put on the entity at its next wave.
        applyDynamicDisplayName(event.getEntity());

        if (GatewaysEvents.WAVE_STARTED.hasListeners()) {
            GatewaysEvents.WAVE_STARTED.post(new WaveStartedEventJS(event));
        }
    }

    /**
     * 监听波次结束事件
     */
    @SubscribeEvent
    public static void onWaveEnded(GateEvent.WaveEnd event) {
        if (GatewaysEvents.WAVE_ENDED.hasListeners()) {
            GatewaysEvents.WAVE_ENDED.post(new WaveEndedEventJS(event));
        }
    }

    /**
     * 监听波次实体生成事件
     */
    @SubscribeEvent
    public static void onWaveEntitySpawned(GateEvent.WaveEntitySpawned event) {
        if (GatewaysEvents.WAVE_ENTITY_SPAWNED.hasListeners()) {
            GatewaysEvents.WAVE_ENTITY_SPAWNED.post(new WaveEntitySpawnedEventJS(event));
        }
    }

    /**
     * 应用动态显示名称
     */
    private static void applyDynamicDisplayName(GatewayEntity entity) {
        // The cast only works if the accessor mixin is applied to GatewayEntity. The id read here
        // is the key passed to DynamicGatewayManager.getDisplayName, and a null or empty result
        // leaves the entity's current name as it is.
        ResourceLocation gatewayId = ((GatewayEntityAccessor) entity).getGate().getId();

        // 获取动态显示名称
        String displayName = DynamicGatewayManager.getDisplayName(gatewayId);

        // 如果有动态显示名称，设置给实体
        if (displayName != null && !displayName.isEmpty()) {
            Component customName = Component.m_237113_(displayName);

            // 设置自定义名称
            entity.m_6593_(customName);
        }
    }

}
