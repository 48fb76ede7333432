// Stand-in for Gateways to Eternity's GatewayEntity (not the mod's code). Nothing weaves mixins
// here, so this class implements the mod's GatewayEntityAccessor itself, the part that the
// accessor mixin plays at run time.
package dev.shadowsoffire.gateways.entity;

import com.hp.gatewaysjs.mixin.GatewayEntityAccessor;

import dev.shadowsoffire.gateways.event.GateEvent;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class GatewayEntity extends Entity implements GatewayEntityAccessor {
    protected DynamicHolder<? extends Gateway> gate;
    private final Player summoner;

    public GatewayEntity(EntityType<?> type, Level level, Player placer, DynamicHolder<? extends Gateway> gate) {
        super(type, level);
        this.gate = gate;
        this.summoner = placer;
        this.m_6593_(Component.m_237110_(gate.getId().toString().replace(':', '.')).m_130948_(Style.f_131099_.m_131148_(gate.get().color())));
    }

    public Player getSummoner() {
        return summoner;
    }

    public boolean isValid() {
        return gate.isBound();
    }

    public Gateway getGateway() {
        return gate.get();
    }

    public void onGateCreated() {
        MinecraftForge.EVENT_BUS.post(new GateEvent.Opened(this));
    }

    @Override
    public DynamicHolder<? extends Gateway> getGate() {
        return gate;
    }
}
