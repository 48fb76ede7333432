// Stand-in for Placebo's ReloadListenerPacket (not Placebo's code): the messages that send a
// registry to a client.
package dev.shadowsoffire.placebo.reload;

import net.minecraft.resources.ResourceLocation;

public class ReloadListenerPacket {
    public record Start(String path) {
    }

    public record Content<V>(String path, ResourceLocation key, V item) {
    }

    public record End(String path) {
    }
}
