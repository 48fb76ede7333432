/*
 * Exposes the private gate holder of GatewayEntity, so GatewayCustomTextureManager can still read
 * a gate id when the registry has no key for the entity's gateway.
 */
package com.hp.gatewaysjs.mixin;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Gateway 实体访问器，用于获取存在但未注册的 Gateway
 */
@Mixin(value = GatewayEntity.class, remap = false)
public interface GatewayEntityAccessor {

    @Accessor(value = "gate", remap = false)
    DynamicHolder<? extends Gateway> getGate();
}
