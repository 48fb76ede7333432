// Stand-in for Forge's SimpleChannel (not Forge's code): hands each message to the players of the
// target.
package net.minecraftforge.network.simple;

import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        target.players().forEach(player -> player.received.add(message));
    }
}
