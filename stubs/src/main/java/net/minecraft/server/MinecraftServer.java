// Stand-in for Minecraft 1.20.1's MinecraftServer (not the game's code): a world folder, an
// overworld that exists once the levels are created, and the players that logged in.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final Path worldFolder;
    /** Host side: the players on this server. */
    public final List<ServerPlayer> players = new ArrayList<>();
    @Nullable
    private ServerLevel overworld;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** createLevels */
    public void m_129815_() {
        overworld = new ServerLevel(this);
    }

    /** overworld: null before the levels are created */
    @Nullable
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** saveAllChunks, as far as saved data goes */
    public void m_129885_() {
        overworld.m_8895_().m_78151_();
    }
}
