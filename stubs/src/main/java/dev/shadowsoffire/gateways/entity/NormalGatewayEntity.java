// Stand-in for Gateways to Eternity's NormalGatewayEntity (not the mod's code).
package dev.shadowsoffire.gateways.entity;

import dev.shadowsoffire.gateways.gate.normal.NormalGateway;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class NormalGatewayEntity extends GatewayEntity {
    public static final EntityType<NormalGatewayEntity> TYPE = new EntityType<>();

    public NormalGatewayEntity(Level level, Player placer, DynamicHolder<NormalGateway> gate) {
        super(TYPE, level, placer, gate);
    }
}
