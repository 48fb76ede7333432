// Stand-in for Gateways to Eternity's NormalGateway (not the mod's code).
package dev.shadowsoffire.gateways.gate.normal;

import com.mojang.serialization.Codec;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.entity.NormalGatewayEntity;
import dev.shadowsoffire.gateways.gate.BossEventSettings;
import dev.shadowsoffire.gateways.gate.Failure;
import dev.shadowsoffire.gateways.gate.GateRules;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.gate.Reward;
import dev.shadowsoffire.gateways.gate.SpawnAlgorithms.SpawnAlgorithm;
import dev.shadowsoffire.gateways.gate.Wave;
import dev.shadowsoffire.placebo.codec.ReflectiveCodec;

import java.util.List;

import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * CODEC here is the reflective JSON helper, which only reads and writes Gson JSON, unlike the
 * mod's codec, which works through any DynamicOps.
 */
public record NormalGateway(Size size, TextColor color, List<Wave> waves, List<Reward> rewards, List<Failure> failures,
        SpawnAlgorithm spawnAlgo, GateRules rules, BossEventSettings bossSettings) implements Gateway {
    public static final Codec<NormalGateway> CODEC = new ReflectiveCodec<>(NormalGateway.class);

    @Override
    public GatewayEntity createEntity(Level level, Player summoner) {
        return new NormalGatewayEntity(level, summoner, GatewayRegistry.INSTANCE.holder(this));
    }

    @Override
    public Codec<? extends Gateway> getCodec() {
        return CODEC;
    }
}
