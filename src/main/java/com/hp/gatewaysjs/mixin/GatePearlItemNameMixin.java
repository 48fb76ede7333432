/*
 * Replaces a gate pearl's item name with a dynamic display name, when one is registered, by
 * cancelling getName at its head. The name is looked up in DynamicGatewayManager by the pearl's
 * gate id, and the colour comes from the bound gateway itself. In every other case the method
 * returns without setting a value, so the original getName runs.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.DynamicGatewayManager;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.item.GatePearlItem;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GatePearlItem.class)
public class GatePearlItemNameMixin {

    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void gatewaysjs$useDynamicDisplayName(ItemStack stack, CallbackInfoReturnable<Component> cir) {
        // When stack.m_41788_() is true, the original name is kept and no lookup is done.
        if (stack.m_41788_()) {
            return;
        }

        DynamicHolder<Gateway> gate = GatePearlItem.getGate(stack);
        // get() is only called below this check, because an unbound holder has no gateway to read
        // color() from.
        if (!gate.isBound()) {
            return;
        }

        ResourceLocation id = gate.getId();
        String displayName = DynamicGatewayManager.getDisplayName(id);
        if (displayName == null || displayName.isEmpty()) {
            return;
        }

        Component name = Component.m_237110_("gateways.gate_pearl", Component.m_237113_(displayName))
                .m_130948_(Style.f_131099_.m_131148_(gate.get().color()));
        cir.setReturnValue(name);
    }
}
