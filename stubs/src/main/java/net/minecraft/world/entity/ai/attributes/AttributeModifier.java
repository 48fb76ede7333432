// Stand-in for Minecraft 1.20.1's AttributeModifier (not the game's code): only its Operation.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
