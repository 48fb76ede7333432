// Stand-in for Gateways to Eternity's SpawnAlgorithms (not the mod's code): the two named
// algorithms; where they place mobs is the game's part.
package dev.shadowsoffire.gateways.gate;

import net.minecraft.core.Registry;

public class SpawnAlgorithms {
    public static final Registry<SpawnAlgorithm> NAMED_ALGORITHMS = new Registry<>();
    public static final SpawnAlgorithm OPEN_FIELD = NAMED_ALGORITHMS.register("gateways:open_field", new SpawnAlgorithm() {});
    public static final SpawnAlgorithm INWARD_SPIRAL = NAMED_ALGORITHMS.register("gateways:inward_spiral", new SpawnAlgorithm() {});

    public interface SpawnAlgorithm {
    }
}
