// Stand-in for Gateways to Eternity's GateRules (not the mod's code).
package dev.shadowsoffire.gateways.gate;

public record GateRules(double spawnRange, double leashRange, boolean allowDiscarding, boolean allowDimChange,
        boolean playerDamageOnly, boolean removeOnFailure, boolean failOnOutOfBounds, double spacing,
        double followRangeBoost, float defaultDropChance) {
    public static final GateRules DEFAULT = new GateRules(8, 32, false, false, false, true, false, 0, 32, 0);
}
