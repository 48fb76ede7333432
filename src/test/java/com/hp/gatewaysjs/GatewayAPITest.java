/*
 * Tests the GatewayAPI script binding against a registry holding one datapack gateway and three
 * built by script: listing, sorting and filtering ids, lookups by id, spawning gateway entities in
 * a test ServerLevel, pearl item strings, and custom boss bar and entity textures. Each test
 * starts from the reload in the @BeforeEach method, which also drops gateways registered by
 * earlier tests, so exactly four are present.
 */
package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;
import com.hp.gatewaysjs.kubejs.wrapper.GatewayWrapper;
import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.hp.gatewaysjs.util.GatewayRenderData;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.event.GateEvent;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatewayAPITest {

    /** A datapack with one endless gateway, then three scripted ones. */
    @BeforeEach
    void gateways() {
        // The datapack entry parses as an endless LARGE gateway whose colour value 65280 is
        // 0x00FF00; it is loaded before the builders because the reload replaces the registry's
        // contents.
        GatewayRegistry.INSTANCE.reload(Map.of(new ResourceLocation("pack:endless"),
                JsonParser.parseString("{\"type\":\"gateways:endless\",\"size\":\"LARGE\",\"color\":{\"value\":65280}}")));
        // Sizes are given as "small", "SMALL" and "medium" to exercise case-insensitive parsing;
        // only test:a gets an explicit colour, 0x123456.
        GatewayAPI.customBuilder("test:b").size("small").addWave(w -> w.addEntity("zombie", 2)).register();
        GatewayAPI.customBuilder("test:c").size("SMALL").addWave(w -> w.addEntity("skeleton", 1)).register();
        GatewayAPI.customBuilder("test:a").size("medium").color(0x123456).addWave(w -> w.addEntity("spider", 1)).register();
    }

    @Test
    void listsCountsAndFiltersTheGateways() {
        // With no argument the test expects the three scripted gateways in registration order,
        // then the datapack one.
        assertEquals(List.of("test:b", "test:c", "test:a", "pack:endless"), GatewayAPI.getAllGatewayIds());
        // The sort key "Id" is matched regardless of case and orders ids alphabetically, so
        // pack:endless comes before test:a.
        assertEquals(List.of("pack:endless", "test:a", "test:b", "test:c"), GatewayAPI.getAllGatewayIds("Id"));
        // Sorting by size puts SMALL before MEDIUM before LARGE; the two small gateways may come
        // in either order, so only their set is checked.
        List<String> bySize = GatewayAPI.getAllGatewayIds("size");
        assertEquals(Set.of("test:b", "test:c"), Set.copyOf(bySize.subList(0, 2)));
        assertEquals(List.of("test:a", "pack:endless"), bySize.subList(2, 4));
        // Unknown sort keys such as "none" and "shuffled" leave the ids in GatewayRegistry's own
        // key order.
        List<String> registryOrder = GatewayRegistry.INSTANCE.getKeys().stream().map(ResourceLocation::toString).toList();
        assertEquals(registryOrder, GatewayAPI.getAllGatewayIds("none"));
        assertEquals(registryOrder, GatewayAPI.getAllGatewayIds("shuffled"));

        // Normal and endless ids are split by gateway type; the normal list's order is not pinned
        // down, so it is compared as a set.
        assertEquals(Set.of("test:a", "test:b", "test:c"), Set.copyOf(GatewayAPI.getNormalGatewayIds()));
        assertEquals(List.of("pack:endless"), GatewayAPI.getEndlessGatewayIds());
        assertEquals(4, GatewayAPI.getGatewayCount());
        // Size filtering also ignores case, and a size with no matching constant yields an empty
        // list rather than the exception the builder's size("huge") throws.
        assertEquals(List.of("test:a"), GatewayAPI.getGatewaysBySize("Medium"));
        assertEquals(List.of(), GatewayAPI.getGatewaysBySize("huge"));
    }

    @Test
    void looksUpAGatewayByItsId() {
        assertTrue(GatewayAPI.exists("test:a"));
        assertEquals("normal", GatewayAPI.getGatewayType("test:a"));
        assertEquals("endless", GatewayAPI.getGatewayType("pack:endless"));
        GatewayWrapper wrapper = GatewayAPI.getGateway("test:a");
        assertEquals("test:a", wrapper.getId());
        assertEquals(Gateway.Size.MEDIUM, wrapper.getSize());
        assertEquals(0x123456, wrapper.getColor());
        assertEquals(65280, GatewayAPI.getGateway("pack:endless").getColor());

        // Both an unregistered id and a string that is not a valid resource location are reported
        // as absent, typed "unknown" and wrapped as null, with no exception.
        for (String missing : new String[] {"test:unknown", "Not An Id!"}) {
            assertFalse(GatewayAPI.exists(missing));
            assertEquals("unknown", GatewayAPI.getGatewayType(missing));
            assertNull(GatewayAPI.getGateway(missing));
        }
    }

    @Test
    void createsAGatewayAboveTheFirstFreeBlockAndOpensIt(@TempDir Path world) {
        // The test ServerLevel starts with no solid blocks and no players, so the first call
        // spawns exactly at the given coordinates.
        ServerLevel level = new ServerLevel(new MinecraftServer(world));
        List<GatewayEntity> opened = new ArrayList<>();
        // Collects every GateEvent.Opened posted on the Forge bus, to check that each successful
        // create posts one and each failed create posts none.
        MinecraftForge.EVENT_BUS.addListener((GateEvent.Opened event) -> opened.add(event.getEntity()));

        assertTrue(GatewayAPI.createGateway(level, "test:a", 0.5, 64, 0.5, null));
        GatewayEntity entity = (GatewayEntity) level.entities.get(0);
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        assertEquals(List.of(entity), opened);
        // With a null summoner and no players in the level, the summoner becomes the level's
        // FakePlayerFactory Minecraft fake player.
        assertSame(FakePlayerFactory.getMinecraft(level), entity.getSummoner());

        // Worked case: blocks 64 and 65 of column (3, 3) are solid, so creating at block (3, 64,
        // 3) moves up to 66, the first free block, and centres x and z to 3.5.
        level.solidBlocks.addAll(List.of(new BlockPos(3, 64, 3), new BlockPos(3, 65, 3)));
        ServerPlayer near = new ServerPlayer(level), far = new ServerPlayer(level);
        near.m_6034_(3, 64, 40);
        far.m_6034_(3, 64, 60);
        // The far player is added first, so picking near (37 away along z against 57) shows the
        // summoner is chosen by distance, not by list order.
        level.players.addAll(List.of(far, near));
        assertTrue(GatewayAPI.createGatewayAtPos(level, "test:a", new BlockPos(3, 64, 3), null));
        GatewayEntity raised = (GatewayEntity) level.entities.get(1);
        assertEquals(List.of(3.5, 66.0, 3.5), List.of(raised.m_20185_(), raised.m_20186_(), raised.m_20189_()));
        assertSame(near, raised.getSummoner());

        // With 64 through 68 all solid the create fails; a plain Level and an unknown id fail as
        // well.
        level.solidBlocks.addAll(List.of(new BlockPos(3, 66, 3), new BlockPos(3, 67, 3), new BlockPos(3, 68, 3)));
        assertFalse(GatewayAPI.createGateway(level, "test:a", 3.5, 64, 3.5, near));
        assertFalse(GatewayAPI.createGateway(new Level(), "test:a", 0.5, 64, 0.5, near));
        assertFalse(GatewayAPI.createGateway(level, "test:unknown", 0.5, 64, 0.5, near));
        // Failed creates spawn no entity and post no Opened event, so both counts stay at two.
        assertEquals(2, level.entities.size());
        assertEquals(2, opened.size());

        // Centring adds 0.5 to each block coordinate, so z = -3 becomes -2.5, not -3.5.
        GatewayAPI.createGatewayAtPos(level, "test:a", new BlockPos(10, 64, -3), near);
        GatewayEntity centred = (GatewayEntity) level.entities.get(2);
        assertEquals(List.of(10.5, 64.0, -2.5), List.of(centred.m_20185_(), centred.m_20186_(), centred.m_20189_()));
    }

    @Test
    void makesAPearlItemStringForAKnownGatewayOnly() {
        // A known id becomes the item string gateways:gate_pearl with the id under a gateway tag;
        // an unknown or malformed id yields minecraft:air.
        assertEquals("gateways:gate_pearl{gateway:\"test:a\"}", GatewayAPI.createPearlItem("test:a"));
        assertEquals("minecraft:air", GatewayAPI.createPearlItem("test:unknown"));
        assertEquals("minecraft:air", GatewayAPI.createPearlItem("Not An Id!"));
    }

    @Test
    void texturesKeepEachOtherAndTheBossBarLayout() {
        // Setting only a boss bar texture uses it for both background and fill, with the default
        // layout: background UV (0, 60), fill UV (0, 65), bar 182 by 5 on a 256 by 256 sheet.
        GatewayAPI.setBossBarTexture("test:a", "test:bar.png");
        GatewayAPI.setEntityTexture("test:a", "test:gate.png");
        GatewayRenderData data = GatewayCustomTextureManager.INSTANCE.getTextureData(new ResourceLocation("test:a"));
        assertEquals(new ResourceLocation("test:gate.png"), data.getEntityTexture());
        assertLayout(data.getBossBarConfig(), "test:bar.png", "test:bar.png", 0, 60, 0, 65, 182, 5, 256, 256);

        // Setting the boss bar again replaces its layout but keeps the entity texture already set;
        // fractional sizes are truncated, so 182.9, 7.5 and 512.2 become 182, 7 and 512.
        GatewayAPI.setBossBarTexture("test:a", "test:bg.png", 1, 2, 3, 4, 182.9, 7.5, 512.2, 128);
        data = GatewayCustomTextureManager.INSTANCE.getTextureData(new ResourceLocation("test:a"));
        assertEquals(new ResourceLocation("test:gate.png"), data.getEntityTexture());
        assertLayout(data.getBossBarConfig(), "test:bg.png", "test:bg.png", 1, 2, 3, 4, 182, 7, 512, 128);

        // The two-texture form keeps a separate fill texture; 99.99 truncates to 99, and test:b
        // has a boss bar config but no entity texture, so getEntityTexture gives null.
        GatewayAPI.setBossBarTexture("test:b", "test:bg.png", "test:fill.png");
        assertLayout(GatewayCustomTextureManager.INSTANCE.getBossBarConfig(new ResourceLocation("test:b")), "test:bg.png", "test:fill.png", 0, 60, 0, 65, 182, 5, 256, 256);
        GatewayAPI.setBossBarTexture("test:b", "test:bg.png", "test:fill.png", 5, 6, 7, 8, 99.99, 3, 64, 64);
        assertLayout(GatewayCustomTextureManager.INSTANCE.getBossBarConfig(new ResourceLocation("test:b")), "test:bg.png", "test:fill.png", 5, 6, 7, 8, 99, 3, 64, 64);
        assertNull(GatewayCustomTextureManager.INSTANCE.getEntityTexture(new ResourceLocation("test:b")));
    }

    /**
     * Checks both textures and the four UV floats, then the varargs sizes in the order bar width,
     * bar height, texture width, texture height.
     */
    static void assertLayout(BossBarRenderConfig config, String texture, String fill, float bgU, float bgV, float fillU, float fillV, int... sizes) {
        assertEquals(List.of(new ResourceLocation(texture), new ResourceLocation(fill), bgU, bgV, fillU, fillV),
                List.of(config.texture(), config.getActualProgressTexture(), config.bgU(), config.bgV(), config.fillU(), config.fillV()));
        assertEquals(List.of(sizes[0], sizes[1], sizes[2], sizes[3]), List.of(config.barWidth(), config.barHeight(), config.texWidth(), config.texHeight()));
    }
}
