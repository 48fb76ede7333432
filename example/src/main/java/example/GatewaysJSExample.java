// Stands in for the game's start (not part of the mod, and left out of its jar): it plays the
// host's part that Forge, KubeJS and the server play in the game, then runs what a short server
// script would do.
package example;

import com.hp.gatewaysjs.Gatewaysjs;
import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;
import com.hp.gatewaysjs.kubejs.event.GateOpenedEventJS;
import com.hp.gatewaysjs.kubejs.event.GatewaysEvents;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class GatewaysJSExample {
    public static void main(String[] args) throws Exception {
        // Falls back to run/world when no folder is passed as the first argument.
        Path world = Path.of(args.length > 0 ? args[0] : "run/world");

        // Forge constructs the @Mod class.
        new Gatewaysjs();

        // KubeJS loads the plugins named in kubejs.plugins.txt.
        KubeJSPlugins.load(new BindingsEvent());

        // The server loads its datapacks (none here) and starts on the world folder; a player logs in.
        GatewayRegistry.INSTANCE.reload(Map.of());
        MinecraftServer server = new MinecraftServer(world);
        // The about-to-start and started hooks bracket the server's own start call, in the order
        // the host runs them.
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.m_129815_();
        ServerLifecycleHooks.handleServerStarted(server);
        ServerLevel overworld = server.m_129783_();
        ServerPlayer player = new ServerPlayer(overworld);
        server.players.add(player);
        // The level's player list matters: with a null summoner, createGateway takes the nearest
        // player in the level as summoner.
        overworld.players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("Gateways after start: " + GatewayRegistry.INSTANCE.getKeys());

        // The server script.
        GatewaysEvents.OPENED.listen(event -> {
            System.out.println("Opened: " + ((GateOpenedEventJS) event).getEntity().m_7770_());
            return null;
        });
        // Size names ignore case, so "medium" and "MEDIUM" both work.
        GatewayAPI.customBuilder("example:bone_trial").name("Trial of Bones").size("medium").color(0xD4C9A8)
                .addWave(wave -> wave.addEntity("skeleton", 4)
                        .modify(mob -> mob.addAttribute(BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("generic.max_health")), 10))
                        .addEntity("zombie", 2))
                .addReward("diamond", 2)
                .register();
        // The boolean result is ignored here; false means no gateway was placed.
        GatewayAPI.createGateway(overworld, "example:bone_trial", 2.5, 64, 0.5, null);
        System.out.println("All gateways: " + GatewayAPI.getAllGatewayIds());
        System.out.println("Type: " + GatewayAPI.getGatewayType("example:bone_trial"));
        // Prints gateways:gate_pearl{gateway:"example:bone_trial"}, or minecraft:air if the id
        // were unknown.
        System.out.println("Pearl: " + GatewayAPI.createPearlItem("example:bone_trial"));

        // The server saves the world and stops.
        server.m_129885_();
        // The stopped hook comes after the server's own stop call, mirroring the start.
        ServerLifecycleHooks.handleServerStopped(server);
    }
}
