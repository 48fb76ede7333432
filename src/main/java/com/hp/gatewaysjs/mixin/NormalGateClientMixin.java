/*
 * Swaps the textures and UVs of the gateway boss bar while keeping renderBossBar's own layout
 * logic. The HEAD injection looks up the entity's BossBarRenderConfig and parks it in a
 * ThreadLocal. The blit redirect inside renderBossBar reads it for every draw, and the RETURN
 * injection clears it, so the three run in that order around one call. The ThreadLocal carries the
 * config into the redirect without changing renderBossBar's parameters, and with nothing stored
 * every blit passes through unchanged.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.shadowsoffire.gateways.client.NormalGateClient;
import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin到NormalGateClient，拦截renderBossBar方法实现自定义boss栏材质
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = NormalGateClient.class)
public class NormalGateClientMixin {
    
    // 当前renderBossBar调用期间的自定义boss栏配置
    private static final ThreadLocal<BossBarRenderConfig> CUSTOM_BOSS_BAR_CONFIG = new ThreadLocal<>();
    
    // 原版boss栏纹理坐标（256x256纹理）
    private static final float BG_V_ORIGINAL = 60.0F;      // 背景V坐标
    /**
     * These two v values are how the redirect tells the background draw from the fill draw. The
     * defaults in BossBarRenderConfig use the same 60 and 65.
     */
    private static final float FILL_V_ORIGINAL = 65.0F;    // 填充条V坐标
    
    /**
     * 在renderBossBar方法开头注入，获取自定义配置
     */
    @Inject(
        method = "renderBossBar",
        at = @At("HEAD"),
        remap = false
    )
    private static void gatewaysjs$captureBossBarConfig(GatewayEntity gateEntity, Object guiGfx, int x, int y, boolean isInWorld, CallbackInfo ci) {
        BossBarRenderConfig config = GatewayCustomTextureManager.INSTANCE.getBossBarConfig(gateEntity);
        // A null config is stored as well, which makes the redirect fall through to the original
        // blit for gateways without custom data.
        CUSTOM_BOSS_BAR_CONFIG.set(config);
    }
    
    /**
     * 在renderBossBar方法结尾清理ThreadLocal
     */
    @Inject(
        method = "renderBossBar",
        at = @At("RETURN"),
        remap = false
    )
    private static void gatewaysjs$cleanupBossBarConfig(CallbackInfo ci) {
        // Removing the value, rather than setting null, leaves no entry on the thread after the
        // call.
        CUSTOM_BOSS_BAR_CONFIG.remove();
    }
    
    /**
     * 重定向blit方法调用，替换纹理和坐标
     * 针对背景栏和填充条分别处理
     */
    @Redirect(
        method = "renderBossBar",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIFFIIII)V"
        ),
        remap = true
    )
    private static void gatewaysjs$redirectBlit(GuiGraphics gfx, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // This only runs from renderBossBar, so the value is whatever HEAD stored for the current
        // call. With a config, the shader colour is reset to opaque white and the call is matched
        // by exact v. At 60 the background is drawn entirely from the config, ignoring the
        // incoming width and height. At 65 the texture, UV and height come from the config, but
        // width is kept because renderBossBar passes the current progress width there. Any other v
        // is drawn as called.
        BossBarRenderConfig customConfig = CUSTOM_BOSS_BAR_CONFIG.get();
        
        // 早期返回：如果没有自定义配置，直接调用原方法
        if (customConfig == null) {
            gfx.m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
            return;
        }
        
        // 重置shader颜色
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // 根据原版V坐标检测是背景栏还是填充条
        if (v == BG_V_ORIGINAL) {
            // 背景栏：使用自定义配置中的UV和尺寸
            gfx.m_280163_(
                customConfig.texture(),
                x, y,
                customConfig.bgU(), customConfig.bgV(),
                customConfig.barWidth(), customConfig.barHeight(),
                customConfig.texWidth(), customConfig.texHeight()
            );
        } else if (v == FILL_V_ORIGINAL) {
            // 填充条：替换纹理和UV，保留原有的宽度参数
            gfx.m_280163_(
                customConfig.getActualProgressTexture(),
                x, y,
                customConfig.fillU(), customConfig.fillV(),
                width, customConfig.barHeight(),  // 宽度保持为原有的进度值，高度使用自定义值
                customConfig.texWidth(), customConfig.texHeight()
            );
        } else {
            // 其他纹理，使用原方法
            gfx.m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
        }
    }
}
