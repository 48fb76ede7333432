/*
 * Lets a per-gateway texture from GatewayCustomTextureManager replace the one GatewayRenderer
 * would choose for a gateway entity, checked on every getTextureLocation call.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.GatewayCustomTextureManager;

import dev.shadowsoffire.gateways.client.GatewayRenderer;
import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin到GatewayRenderer，拦截getTextureLocation方法实现自定义材质
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = GatewayRenderer.class)
public class GatewayRendererMixin {
    
    /**
     * 在getTextureLocation方法开头注入
     * 如果有自定义材质数据，返回自定义材质；否则继续执行原方法
     */
    @Inject(
        method = "getTextureLocation",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void gatewaysjs$getTextureLocation(GatewayEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
        // 尝试从自定义管理器获取材质路径
        ResourceLocation customTexture = GatewayCustomTextureManager.INSTANCE.getEntityTexture(entity);
        // Setting a return value on this cancellable injection skips the original method. A null
        // from the manager (invalid entity, unknown id, or data without an entity texture) leaves
        // cir untouched, so the default texture is used.
        if (customTexture != null) {
            cir.setReturnValue(customTexture);
            return;
        }
        
        // 如果没有自定义材质数据，继续执行原方法（不取消）
    }
}
