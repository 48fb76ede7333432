// Stand-in for Placebo's GearSetRegistry (not Placebo's code).
package dev.shadowsoffire.placebo.json;

import dev.shadowsoffire.placebo.reload.DynamicRegistry;

public class GearSetRegistry extends DynamicRegistry<GearSet> {
    public static final GearSetRegistry INSTANCE = new GearSetRegistry();

    private GearSetRegistry() {
        codecs.setDefaultCodec(GearSet.CODEC);
    }
}
