// Stand-in for Gateways to Eternity's GatePearlItem (not the mod's code): the gateway id is kept
// in the stack's tag under "gateway".
package dev.shadowsoffire.gateways.item;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GatePearlItem extends Item {
    public static void setGate(ItemStack stack, Gateway gate) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("gateway", GatewayRegistry.INSTANCE.getKey(gate).toString());
        stack.m_41751_(tag);
    }

    public static DynamicHolder<Gateway> getGate(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return GatewayRegistry.INSTANCE.holder(new ResourceLocation(tag == null ? "" : tag.m_128461_("gateway")));
    }

    public Component getName(ItemStack stack) {
        return Component.m_237110_("gateways.gate_pearl", Component.m_237110_(getGate(stack).getId().toString().replace(':', '.')));
    }
}
