// Stand-in for Gateways to Eternity's Wave (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import java.util.List;

public record Wave(List<WaveEntity> entities, List<WaveModifier> modifiers, List<Reward> rewards, int maxWaveTime, int setupTime) {
}
