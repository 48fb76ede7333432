// Stand-in for Minecraft 1.20.1's ServerLevel (not the game's code): a level with players and a
// data storage in its server's world folder.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Host side: the players in this level. */
    public final List<Player> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server) {
        this.dataStorage = new DimensionDataStorage(server.worldFolder.resolve("data"));
    }

    /** getNearestPlayer: the nearest player within maxDist, or null */
    @Nullable
    public Player m_45924_(double x, double y, double z, double maxDist, boolean creativePlayers) {
        // Ignores creativePlayers, and a negative maxDist still limits by its size; the game reads
        // a negative maxDist as no limit.
        return players.stream()
                .filter(p -> distanceSqr(p, x, y, z) <= maxDist * maxDist)
                .min(Comparator.comparingDouble(p -> distanceSqr(p, x, y, z)))
                .orElse(null);
    }

    private static double distanceSqr(Player p, double x, double y, double z) {
        double dx = p.m_20185_() - x, dy = p.m_20186_() - y, dz = p.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
