// Stand-in for Placebo's GearSet (not Placebo's code): no gear is equipped here.
package dev.shadowsoffire.placebo.json;

import com.mojang.serialization.Codec;

import dev.shadowsoffire.placebo.codec.CodecProvider;
import dev.shadowsoffire.placebo.codec.ReflectiveCodec;

public class GearSet implements CodecProvider<GearSet> {
    public static final Codec<GearSet> CODEC = new ReflectiveCodec<>(GearSet.class);

    @Override
    public Codec<? extends GearSet> getCodec() {
        return CODEC;
    }
}
