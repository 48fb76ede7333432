// Stand-in for Gateways to Eternity's EndlessGateway (not the mod's code): only its size and
// colour.
package dev.shadowsoffire.gateways.gate.endless;

import com.mojang.serialization.Codec;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.codec.ReflectiveCodec;

import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record EndlessGateway(Size size, TextColor color) implements Gateway {
    public static final Codec<EndlessGateway> CODEC = new ReflectiveCodec<>(EndlessGateway.class);

    @Override
    public GatewayEntity createEntity(Level level, Player summoner) {
        // Here this is a bare entity with a null type; the mod returns its own
        // EndlessGatewayEntity.
        return new GatewayEntity(null, level, summoner, GatewayRegistry.INSTANCE.holder(this)) {};
    }

    @Override
    public Codec<? extends Gateway> getCodec() {
        return CODEC;
    }
}
