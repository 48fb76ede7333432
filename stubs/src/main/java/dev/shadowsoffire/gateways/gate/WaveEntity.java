// Stand-in for Gateways to Eternity's WaveEntity (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

public interface WaveEntity {
    /**
     * Fields only here; the mod's class also spawns the entity and carries a codec.
     */
    class StandardWaveEntity implements WaveEntity {
        private final EntityType<?> type;
        private final Optional<String> desc;
        private final Optional<CompoundTag> tag;
        private final List<WaveModifier> modifiers;
        private final boolean finalizeSpawn;
        private final int count;

        public StandardWaveEntity(EntityType<?> type, Optional<String> desc, Optional<CompoundTag> tag, List<WaveModifier> modifiers, boolean finalizeSpawn, int count) {
            this.type = type;
            this.desc = desc;
            this.tag = tag;
            this.modifiers = modifiers;
            this.finalizeSpawn = finalizeSpawn;
            this.count = count;
        }
    }
}
