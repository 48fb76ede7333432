// Stand-in for Minecraft 1.20.1's Attribute (not the game's code): entries of BuiltInRegistries.f_256951_.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
