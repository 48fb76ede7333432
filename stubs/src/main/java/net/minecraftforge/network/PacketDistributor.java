// Stand-in for Forge's PacketDistributor (not Forge's code): a target is the list of players a
// message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(arg -> List.copyOf(ServerLifecycleHooks.getCurrentServer().players));
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(arg -> List.of(arg.get()));

    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> arg) {
        // Picks the players now, where Forge's target finds them when the message is sent.
        return new PacketTarget(players.apply(arg));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
