/*
 * Immutable pair of an optional entity texture and an optional boss bar config for one gateway,
 * each read by a different mixin. GatewayCustomTextureManager only stores instances where at least
 * one part is set.
 */
package com.hp.gatewaysjs.util;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Gateway渲染数据类
 * 用于封装Gateway的所有自定义渲染相关数据
 */
public class GatewayRenderData {
    /**
     * Null leaves GatewayRenderer's own texture in use.
     */
    @Nullable
    private final ResourceLocation entityTexture;
    /**
     * Null makes NormalGateClientMixin draw the boss bar unchanged.
     */
    @Nullable
    private final BossBarRenderConfig bossBarConfig;

    /**
     * 构造函数
     * @param entityTexture 实体模型材质路径（可为null）
     * @param bossBarConfig Boss栏配置（可为null）
     */
    public GatewayRenderData(@Nullable ResourceLocation entityTexture, @Nullable BossBarRenderConfig bossBarConfig) {
        this.entityTexture = entityTexture;
        this.bossBarConfig = bossBarConfig;
    }

    /**
     * 获取实体材质路径
     * @return 实体材质路径
     */
    @Nullable
    public ResourceLocation getEntityTexture() {
        return entityTexture;
    }

    /**
     * 获取Boss栏配置
     * @return Boss栏配置
     */
    @Nullable
    public BossBarRenderConfig getBossBarConfig() {
        return bossBarConfig;
    }
}
