/*
 * Immutable description of a custom boss bar: a background texture, an optional separate progress
 * texture, the UVs of the background and fill strips, the bar size, and the size of the sheet they
 * are cut from. NormalGateClientMixin reads it for each boss bar draw, and every constructor
 * funnels into the full one.
 */
package com.hp.gatewaysjs.util;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Boss栏渲染配置类
 * 用于存储自定义Boss栏的材质和UV坐标信息
 */
public class BossBarRenderConfig {
    private final ResourceLocation texture;    // Boss栏背景纹理
    /**
     * When null, the fill is drawn from texture; see getActualProgressTexture.
     */
    @Nullable
    private final ResourceLocation progressTexture;  // Boss栏进度纹理（可选，与texture相同时可不设置）
    private final float bgU, bgV;              // 背景纹理UV坐标
    private final float fillU, fillV;          // 填充条纹理UV坐标  
    /**
     * Used only for the background draw; the mixin draws the fill with the width renderBossBar
     * passes in.
     */
    private final int barWidth;                // Boss栏宽度
    private final int barHeight;               // Boss栏高度
    private final int texWidth, texHeight;     // 纹理总尺寸
    
    /**
     * 简单构造函数，使用原版boss栏坐标
     */
    public BossBarRenderConfig(ResourceLocation texture) {
        // The defaults match the layout NormalGateClientMixin tests for: background at v 60 and
        // fill at v 65, both at u 0, a 182 by 5 bar on a 256 by 256 sheet. As a result only the
        // texture changes.
        this(texture, null, 0, 60, 0, 65, 182, 5, 256, 256);
    }
    
    /**
     * 简单构造函数，带进度纹理
     */
    public BossBarRenderConfig(ResourceLocation texture, ResourceLocation progressTexture) {
        this(texture, progressTexture, 0, 60, 0, 65, 182, 5, 256, 256);
    }
    
    /**
     * 不带进度纹理的构造函数
     */
    public BossBarRenderConfig(ResourceLocation texture,
                               float bgU, float bgV, 
                               float fillU, float fillV,
                               int barWidth, int barHeight,
                               int texWidth, int texHeight) {
        this(texture, null, bgU, bgV, fillU, fillV, barWidth, barHeight, texWidth, texHeight);
    }
    
    /**
     * 完整构造函数
     */
    public BossBarRenderConfig(ResourceLocation texture, @Nullable ResourceLocation progressTexture,
                               float bgU, float bgV, 
                               float fillU, float fillV,
                               int barWidth, int barHeight,
                               int texWidth, int texHeight) {
        this.texture = texture;
        this.progressTexture = progressTexture;
        this.bgU = bgU;
        this.bgV = bgV;
        this.fillU = fillU;
        this.fillV = fillV;
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }
    
    public ResourceLocation texture() { return texture; }
    
    /**
     * 获取进度条纹理
     * @return 设置的进度纹理，未设置时为null
     */
    @Nullable
    public ResourceLocation progressTexture() { return progressTexture; }
    
    /**
     * 获取实际使用的进度条纹理
     * @return 如果设置了进度纹理则返回进度纹理，否则返回背景纹理
     */
    public ResourceLocation getActualProgressTexture() {
        // For example, new BossBarRenderConfig(tex) yields tex here, while new
        // BossBarRenderConfig(tex, prog) yields prog.
        return progressTexture != null ? progressTexture : texture;
    }
    
    public float bgU() { return bgU; }
    public float bgV() { return bgV; }
    public float fillU() { return fillU; }
    public float fillV() { return fillV; }
    public int barWidth() { return barWidth; }
    public int barHeight() { return barHeight; }
    public int texWidth() { return texWidth; }
    public int texHeight() { return texHeight; }
}
