// Stand-in for Minecraft 1.20.1's ServerPlayer (not the game's code): keeps every packet message
// the server sent it, in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Host side: what a client would have received. */
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }
}
