// Stand-in for Placebo's ChancedEffectInstance (not Placebo's code).
package dev.shadowsoffire.placebo.json;

import dev.shadowsoffire.placebo.util.StepFunction;

import net.minecraft.world.effect.MobEffect;

public record ChancedEffectInstance(float chance, MobEffect effect, StepFunction amplifier, boolean ambient, boolean visible) {
}
