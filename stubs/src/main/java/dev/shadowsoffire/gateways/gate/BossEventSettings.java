// Stand-in for Gateways to Eternity's BossEventSettings (not the mod's code).
package dev.shadowsoffire.gateways.gate;

public record BossEventSettings(Mode mode, boolean fog) {
    public static final BossEventSettings DEFAULT = new BossEventSettings(Mode.BOSS_BAR, true);

    public enum Mode {
        BOSS_BAR
    }
}
