// Stand-in for Minecraft 1.20.1's Item (not the game's code): entries of BuiltInRegistries.f_257033_.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
}
