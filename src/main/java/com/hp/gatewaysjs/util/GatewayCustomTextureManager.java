/*
 * Holds per-gateway render overrides in one shared instance, keyed by gateway id, for the renderer
 * mixins to query. setTextureData only stores data that carries an entity texture or a boss bar
 * config. The entity overloads first resolve an id, by registry key or otherwise from the entity's
 * own gate holder, then delegate to the id overloads. The ConcurrentHashMap lets puts and gets
 * from different threads go ahead without outside locking.
 */
package com.hp.gatewaysjs.util;

import com.hp.gatewaysjs.mixin.GatewayEntityAccessor;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * 自定义Gateway材质管理器
 * 使用ConcurrentHashMap存储材质信息
 */
public class GatewayCustomTextureManager {
    public static final GatewayCustomTextureManager INSTANCE = new GatewayCustomTextureManager();
    
    private final ConcurrentHashMap<ResourceLocation, GatewayRenderData> textureMap = new ConcurrentHashMap<>();
    
    private GatewayCustomTextureManager() {}
    
    /**
     * 为指定的Gateway设置自定义渲染数据
     */
    public void setTextureData(ResourceLocation gateId, GatewayRenderData data) {
        // Null data, or data with both parts null, is ignored and leaves any existing entry for
        // the id in place; removeTextureData is the way to drop one.
        if (data != null && (data.getEntityTexture() != null || data.getBossBarConfig() != null)) {
            textureMap.put(gateId, data);
        }
    }
    
    /**
     * 移除指定Gateway的自定义渲染数据
     */
    public void removeTextureData(ResourceLocation gateId) {
        textureMap.remove(gateId);
    }
    
    /**
     * 获取指定Gateway的自定义渲染数据
     */
    @Nullable
    public GatewayRenderData getTextureData(ResourceLocation gateId) {
        return textureMap.get(gateId);
    }
    
    /**
     * 获取指定Gateway的自定义材质路径
     */
    @Nullable
    public ResourceLocation getEntityTexture(ResourceLocation gateId) {
        GatewayRenderData data = textureMap.get(gateId);
        // Null both when the gateway has no entry and when its entry holds only a boss bar config.
        return data != null ? data.getEntityTexture() : null;
    }
    
    /**
     * 获取指定Gateway实体的自定义材质路径
     * @param entity Gateway实体
     * @return 自定义材质路径，如果没有则返回null
     */
    @Nullable
    public ResourceLocation getEntityTexture(GatewayEntity entity) {
        // Entities that fail isValid get no override, and getGatewayId is never reached for them.
        if (!entity.isValid()) {
            return null;
        }

        ResourceLocation gateId = getGatewayId(entity);
        if (gateId != null) {
            return getEntityTexture(gateId);
        }
        return null;
    }

    /**
     * 获取指定Gateway的Boss栏配置
     */
    @Nullable
    public BossBarRenderConfig getBossBarConfig(ResourceLocation gateId) {
        GatewayRenderData data = textureMap.get(gateId);
        return data != null ? data.getBossBarConfig() : null;
    }
    
    /**
     * 获取指定Gateway实体的Boss栏配置
     * @param entity Gateway实体
     * @return Boss栏配置，如果没有则返回null
     */
    @Nullable
    public BossBarRenderConfig getBossBarConfig(GatewayEntity entity) {
        if (!entity.isValid()) {
            return null;
        }
        
        ResourceLocation gateId = getGatewayId(entity);
        if (gateId != null) {
            return getBossBarConfig(gateId);
        }
        return null;
    }
    
    /**
     * 从 Gateway 实体获取其 ID（多种方式尝试）
     * @param entity Gateway实体
     * @return Gateway ID
     */
    @Nullable
    private static ResourceLocation getGatewayId(GatewayEntity entity) {
        // 方式1: 从注册表获取（已注册的 Gateway）
        ResourceLocation id = GatewayRegistry.INSTANCE.getKey(entity.getGateway());
        // A gateway in the registry yields its key here. For one that is not, getKey gives null,
        // and the id is read instead from the entity's holder through GatewayEntityAccessor.
        if (id != null) {
            return id;
        }
        
        // 方式2: 使用 Accessor 从 DynamicHolder 获取（非注册或刚注册的 Gateway）
        DynamicHolder<? extends Gateway> holder = ((GatewayEntityAccessor) entity).getGate();
        return holder.getId();
    }
    
    /**
     * 清空所有自定义材质数据
     */
    public void clear() {
        textureMap.clear();
    }
}
