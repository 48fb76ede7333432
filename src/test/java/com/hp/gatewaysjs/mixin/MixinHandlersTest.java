/*
 * Tests the mod's mixin handlers reflectively with hand-built callback objects: pearl display
 * names, a custom gateway entity texture, and boss bar blits redirected to a per-gateway layout. A
 * last check loads every class listed in gatewaysjs.mixins.json and then the KubeJS plugins.
 */
package com.hp.gatewaysjs.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.shadowsoffire.gateways.client.NormalGateClient;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.item.GatePearlItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Nothing weaves mixins here, so each handler is called as Mixin would call it. */
class MixinHandlersTest {

    /**
     * Takes an instance for instance handlers or a Class for static ones, invokes the first
     * declared method with that name, so handler names must not be overloaded, and rethrows the
     * handler's own exception instead of the reflective wrapper.
     */
    static Object handle(Object mixin, String handler, Object... args) throws Exception {
        Method method = Arrays.stream(mixin instanceof Class<?> c ? c.getDeclaredMethods() : mixin.getClass().getDeclaredMethods())
                .filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        try {
            return method.invoke(mixin instanceof Class<?> ? null : mixin, args);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Builds a gateway entity straight from the registry with no summoner, bypassing GatewayAPI.
     */
    static GatewayEntity entity(String id, Level level) {
        return GatewayRegistry.INSTANCE.getValue(new ResourceLocation(id)).createEntity(level, null);
    }

    /**
     * A gate pearl stack whose tag holds the gateway id under "gateway".
     */
    static ItemStack pearl(String id) {
        ItemStack stack = new ItemStack(new GatePearlItem());
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("gateway", id);
        stack.m_41751_(tag);
        return stack;
    }

    @Test
    void pearlOfANamedGatewayShowsItsDisplayName() throws Exception {
        GatewayAPI.customBuilder("test:named").name("Trial of Bones").color(0x336699).addWave(w -> w.addEntity("zombie", 1)).register();
        GatewayAPI.customBuilder("test:plain").addWave(w -> w.addEntity("zombie", 1)).register();
        GatePearlItemNameMixin mixin = new GatePearlItemNameMixin();

        // The second argument makes the callback cancellable; a handler that stands aside leaves
        // it uncancelled.
        CallbackInfoReturnable<Component> named = new CallbackInfoReturnable<>("getName", true);
        handle(mixin, "gatewaysjs$useDynamicDisplayName", pearl("test:named"), named);
        // Expected: the gateways.gate_pearl translation with the script name as its argument,
        // styled in the gateway's colour 0x336699.
        assertEquals(Component.m_237110_("gateways.gate_pearl", Component.m_237113_("Trial of Bones"))
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x336699))), named.getReturnValue());

        // The handler stands aside for a pearl given its own component through m_41714_, for an
        // unknown id, and for a gateway without a script name.
        for (ItemStack original : List.of(pearl("test:named").m_41714_(Component.m_237113_("Mine")), pearl("test:missing"), pearl("test:plain"))) {
            CallbackInfoReturnable<Component> cir = new CallbackInfoReturnable<>("getName", true);
            handle(mixin, "gatewaysjs$useDynamicDisplayName", original, cir);
            assertFalse(cir.isCancelled());
        }
    }

    @Test
    void gatewayWithACustomTextureIsDrawnWithIt() throws Exception {
        GatewayAPI.customBuilder("test:textured").addWave(w -> w.addEntity("zombie", 1)).register();
        GatewayAPI.customBuilder("test:plain").addWave(w -> w.addEntity("zombie", 1)).register();
        GatewayAPI.setEntityTexture("test:textured", "test:textures/entity/custom.png");
        GatewayEntity textured = entity("test:textured", new Level());
        GatewayEntity plain = entity("test:plain", new Level());

        CallbackInfoReturnable<ResourceLocation> cir = new CallbackInfoReturnable<>("getTextureLocation", true);
        handle(new GatewayRendererMixin(), "gatewaysjs$getTextureLocation", textured, cir);
        assertEquals(new ResourceLocation("test:textures/entity/custom.png"), cir.getReturnValue());

        cir = new CallbackInfoReturnable<>("getTextureLocation", true);
        handle(new GatewayRendererMixin(), "gatewaysjs$getTextureLocation", plain, cir);
        // A gateway with no custom texture leaves the callback uncancelled, so the renderer's own
        // texture is used.
        assertFalse(cir.isCancelled());

        // A datapack reload without the gateway leaves its entity invalid.
        GatewayRegistry.INSTANCE.reload(Map.of());
        cir = new CallbackInfoReturnable<>("getTextureLocation", true);
        handle(new GatewayRendererMixin(), "gatewaysjs$getTextureLocation", textured, cir);
        // Once the reload drops test:textured, its old entity no longer resolves to a gateway and
        // the handler leaves the callback alone.
        assertFalse(cir.isCancelled());
    }

    /**
     * Mimics one boss bar render: capture the entity's config, optionally clear it early, issue
     * three blits from NormalGateClient.BARS at V 60, 65 and 70, each 91 by 5 on a 256 by 256
     * sheet, then clear again; returns what GuiGraphics recorded.
     */
    static List<Blit> drawBossBar(GatewayEntity entity, boolean cleanup) throws Exception {
        GuiGraphics gfx = new GuiGraphics();
        handle(NormalGateClientMixin.class, "gatewaysjs$captureBossBarConfig", entity, gfx, 5, 7, false, new CallbackInfo("renderBossBar", false));
        if (cleanup) {
            handle(NormalGateClientMixin.class, "gatewaysjs$cleanupBossBarConfig", new CallbackInfo("renderBossBar", false));
        }
        for (float v : new float[] {60, 65, 70}) {
            handle(NormalGateClientMixin.class, "gatewaysjs$redirectBlit", gfx, NormalGateClient.BARS, 5, 7, 0f, v, 91, 5, 256, 256);
        }
        handle(NormalGateClientMixin.class, "gatewaysjs$cleanupBossBarConfig", new CallbackInfo("renderBossBar", false));
        return gfx.blits;
    }

    @Test
    void bossBarIsDrawnWithTheConfigCapturedForItsGateway() throws Exception {
        for (String id : new String[] {"test:two", "test:one", "test:plain"}) {
            GatewayAPI.customBuilder(id).addWave(w -> w.addEntity("zombie", 1)).register();
        }
        // Worked case for test:two: the background blit (V 60) takes bar.png at UV (1, 2), width
        // 200 from 200.9 truncated, height 10 on a 512 sheet; the fill blit (V 65) takes fill.png
        // at (3, 4) but keeps the caller's width 91; the V 70 blit is untouched.
        GatewayAPI.setBossBarTexture("test:two", "test:bar.png", "test:fill.png", 1, 2, 3, 4, 200.9, 10, 512, 512);
        // A single texture uses the default layout, so only the texture of the fill blit changes
        // and its UV stays (0, 65).
        GatewayAPI.setBossBarTexture("test:one", "test:solo.png");
        ResourceLocation bars = NormalGateClient.BARS;
        List<Blit> untouched = List.of(new Blit(bars, 5, 7, 0, 60, 91, 5, 256, 256), new Blit(bars, 5, 7, 0, 65, 91, 5, 256, 256),
                new Blit(bars, 5, 7, 0, 70, 91, 5, 256, 256));

        assertEquals(List.of(new Blit(new ResourceLocation("test:bar.png"), 5, 7, 1, 2, 200, 10, 512, 512),
                new Blit(new ResourceLocation("test:fill.png"), 5, 7, 3, 4, 91, 10, 512, 512), untouched.get(2)),
                drawBossBar(entity("test:two", new Level()), false));
        assertEquals(new Blit(new ResourceLocation("test:solo.png"), 5, 7, 0, 65, 91, 5, 256, 256),
                drawBossBar(entity("test:one", new Level()), false).get(1));
        // Clearing the captured config before the blits, or drawing a gateway with no boss bar
        // config, leaves all three blits as issued.
        assertEquals(untouched, drawBossBar(entity("test:two", new Level()), true));
        assertEquals(untouched, drawBossBar(entity("test:plain", new Level()), false));
    }

    @Test
    void everyClassThatMixinAndKubeJSAreToldOfExists() throws Exception {
        // Loads each class named under "mixins" and "client" as package plus name, so a stale
        // entry fails in Class.forName; the plugins are loaded afterwards for the KubeJS side.
        JsonObject config = JsonParser.parseString(new String(getClass().getResourceAsStream("/gatewaysjs.mixins.json").readAllBytes())).getAsJsonObject();
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement name : config.getAsJsonArray(side)) {
                Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            }
        }
        KubeJSPlugins.load(new BindingsEvent());
    }
}
