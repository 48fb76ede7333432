// Stand-in for Gateways to Eternity's Failure (not the mod's code): what happens when a gate fails.
package dev.shadowsoffire.gateways.gate;

public interface Failure {
}
