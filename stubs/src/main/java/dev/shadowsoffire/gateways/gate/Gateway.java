// Stand-in for Gateways to Eternity's Gateway (not the mod's code).
package dev.shadowsoffire.gateways.gate;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.placebo.codec.CodecProvider;

import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Gateway extends CodecProvider<Gateway> {
    Size size();

    TextColor color();

    GatewayEntity createEntity(Level level, Player summoner);

    enum Size {
        SMALL,
        MEDIUM,
        LARGE
    }
}
