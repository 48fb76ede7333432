// Stand-in for Gateways to Eternity's Reward (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import net.minecraft.world.item.ItemStack;

public interface Reward {
    record StackReward(ItemStack stack) implements Reward {
    }
}
