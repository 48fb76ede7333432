// Stand-in for Placebo's RandomAttributeModifier (not Placebo's code).
package dev.shadowsoffire.placebo.json;

import dev.shadowsoffire.placebo.util.StepFunction;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;

public record RandomAttributeModifier(Attribute attribute, Operation op, StepFunction value) {
}
