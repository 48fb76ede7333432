// Stand-in for Gateways to Eternity's GateEvent (not the mod's code): the events of a gate's life.
package dev.shadowsoffire.gateways.event;

import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class GateEvent extends EntityEvent {
    public GateEvent(GatewayEntity entity) {
        super(entity);
    }

    @Override
    public GatewayEntity getEntity() {
        return (GatewayEntity) super.getEntity();
    }

    public static class Opened extends GateEvent {
        public Opened(GatewayEntity entity) {
            super(entity);
        }
    }

    public static class Completed extends GateEvent {
        public Completed(GatewayEntity entity) {
            super(entity);
        }
    }

    public static class Failed extends GateEvent {
        public Failed(GatewayEntity entity) {
            super(entity);
        }
    }

    public static class WaveStarted extends GateEvent {
        public WaveStarted(GatewayEntity entity) {
            super(entity);
        }
    }

    public static class WaveEnd extends GateEvent {
        public WaveEnd(GatewayEntity entity) {
            super(entity);
        }
    }

    public static class WaveEntitySpawned extends GateEvent {
        private final LivingEntity waveEntity;

        public WaveEntitySpawned(GatewayEntity entity, LivingEntity waveEntity) {
            super(entity);
            this.waveEntity = waveEntity;
        }

        public LivingEntity getWaveEntity() {
            return waveEntity;
        }
    }
}
