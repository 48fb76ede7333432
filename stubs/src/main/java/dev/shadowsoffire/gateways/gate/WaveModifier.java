// Stand-in for Gateways to Eternity's WaveModifier (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import dev.shadowsoffire.placebo.json.ChancedEffectInstance;
import dev.shadowsoffire.placebo.json.GearSet;
import dev.shadowsoffire.placebo.json.RandomAttributeModifier;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

/**
 * These stub modifiers lack the mod's apply method.
 */
public interface WaveModifier {
    record AttributeModifier(RandomAttributeModifier modifier) implements WaveModifier {
    }

    record EffectModifier(ChancedEffectInstance effect) implements WaveModifier {
    }

    record GearSetModifier(DynamicHolder<GearSet> set) implements WaveModifier {
    }
}
