/*
 * Tests GatewayBuilder through GatewayAPI.customBuilder: what a fully configured builder
 * registers, the defaults and rules of a plain one, which inputs it refuses, and spawning a
 * registered gateway. Whole gateways are compared by their RegistryHelper JSON encoding, with the
 * expected NormalGateway borrowing the registered one's failures, rules and boss settings where
 * those are not under test.
 */
package com.hp.gatewaysjs.kubejs.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;
import com.hp.gatewaysjs.kubejs.builder.GatewayBuilder.AttributeOperation;
import com.hp.gatewaysjs.util.RegistryHelper;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.GateRules;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.gate.Reward;
import dev.shadowsoffire.gateways.gate.SpawnAlgorithms;
import dev.shadowsoffire.gateways.gate.Wave;
import dev.shadowsoffire.gateways.gate.WaveEntity.StandardWaveEntity;
import dev.shadowsoffire.gateways.gate.WaveModifier;
import dev.shadowsoffire.gateways.gate.normal.NormalGateway;
import dev.shadowsoffire.placebo.json.ChancedEffectInstance;
import dev.shadowsoffire.placebo.json.GearSetRegistry;
import dev.shadowsoffire.placebo.json.RandomAttributeModifier;
import dev.shadowsoffire.placebo.util.StepFunction;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatewayBuilderTest {
    /**
     * Looked up from the built-in registries by id, the same values a script passes to
     * addAttribute and addEffect.
     */
    static final Attribute HEALTH = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("generic.max_health"));
    static final MobEffect SPEED = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("speed"));

    /**
     * The cast holds for every gateway these tests register, since all come from customBuilder.
     */
    static NormalGateway registered(String id) {
        return (NormalGateway) GatewayRegistry.INSTANCE.getValue(new ResourceLocation(id));
    }

    static String json(Gateway gateway) {
        return RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway);
    }

    @Test
    void registersTheGatewayItDescribes() {
        // The colour 2164195328.0 is 0x80FF0000; only its low 24 bits are kept, giving the
        // 0xFF0000 checked below. "Inward_Spiral" still resolves to INWARD_SPIRAL, so algorithm
        // names ignore case.
        GatewayAPI.customBuilder("test:built").size("LARGE").color(2164195328.0).spawnAlgorithm("Inward_Spiral")
                .addAttribute(HEALTH, 4).setDescription("gate").setNbt("{x:1b}").addNbt("{a:{b:1,c:2}}").finalizeSpawn(false)
                .addWave(w -> w.addEffect(SPEED, 1, 0.5).maxTime(600).setupTime(20).addReward("emerald", 3)
                        .addEntity("zombie", 2).modify(m -> m.addNbt("{a:{c:3}}").addNbt("{d:4}").setDescription("own").finalizeSpawn(true)
                                .addAttribute(HEALTH, 2, AttributeOperation.multiply_total))
                        .addEntity("spider", 1).modify(m -> m.setNbt("{e:5}").setNbt("{a:{f:6}}")))
                .addGearSet("test:gear").addReward("diamond", 1).register();
        NormalGateway gate = registered("test:built");
        assertEquals(Gateway.Size.LARGE, gate.size());
        assertEquals(TextColor.m_131266_(0xFF0000), gate.color());
        assertSame(SpawnAlgorithms.INWARD_SPIRAL, gate.spawnAlgo());
        // The builder-level diamond reward goes to the gateway, while the wave's reward of 3
        // emeralds stays on the wave.
        ItemStack diamond = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("diamond")));
        assertEquals(List.of(new Reward.StackReward(diamond)), gate.rewards());

        // The builder-level attribute and gear set end up as modifiers of the wave, even though
        // addGearSet comes after addWave, and they precede the wave's own addEffect(SPEED, 1,
        // 0.5), which becomes chance 0.5 with a constant step of 1.
        WaveModifier health = new WaveModifier.AttributeModifier(new RandomAttributeModifier(HEALTH, Operation.ADDITION, StepFunction.constant(4)));
        WaveModifier gear = new WaveModifier.GearSetModifier(GearSetRegistry.INSTANCE.holder(new ResourceLocation("test:gear")));
        WaveModifier speed = new WaveModifier.EffectModifier(new ChancedEffectInstance(0.5f, SPEED, StepFunction.constant(1), false, true));
        ItemStack emeralds = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("emerald")));
        emeralds.m_41764_(3);
        // NBT worked case: builder-level setNbt {x:1b} then addNbt {a:{b:1,c:2}} merge into
        // {x:1b,a:{b:1,c:2}}. The zombie's addNbt calls merge deeply, turning c into 3 and adding
        // d:4. The spider's second setNbt replaces its first, so e:5 is lost, and {a:{f:6}} merges
        // onto the builder tag.
        Wave wave = new Wave(List.of(
                new StandardWaveEntity(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("zombie")), Optional.of("own"),
                        Optional.of(TagParser.m_129359_("{x:1b,a:{b:1,c:3},d:4}")),
                        List.of(new WaveModifier.AttributeModifier(new RandomAttributeModifier(HEALTH, Operation.MULTIPLY_TOTAL, StepFunction.constant(2)))), true, 2),
                new StandardWaveEntity(BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("spider")), Optional.of("gate"),
                        Optional.of(TagParser.m_129359_("{x:1b,a:{b:1,c:2,f:6}}")), List.of(), false, 1)),
                List.of(health, gear, speed), List.of(new Reward.StackReward(emeralds)), 600, 20);
        // The zombie's own description "own" and finalizeSpawn(true) override the builder-level
        // "gate" and false, which the spider inherits; the counts are 2 and 1 and the wave's times
        // 600 and 20.
        assertEquals(json(new NormalGateway(gate.size(), gate.color(), List.of(wave), gate.rewards(), gate.failures(), gate.spawnAlgo(), gate.rules(), gate.bossSettings())), json(gate));
    }

    @Test
    void rulesAndDefaultsOfARegisteredGateway() {
        // An algorithm name that matches nothing, like "spiral", falls back to OPEN_FIELD instead
        // of failing.
        GatewayAPI.customBuilder("test:defaults").spawnAlgorithm("spiral").addWave(w -> w.addEntity("zombie", 1)).register();
        NormalGateway defaults = registered("test:defaults");
        assertSame(SpawnAlgorithms.OPEN_FIELD, defaults.spawnAlgo());
        assertEquals(GateRules.DEFAULT, defaults.rules());
        // A wave entity with nothing set has count 1, finalizeSpawn true and no description or
        // NBT; the wave defaults to times 1200 and 60 with no modifiers or rewards.
        assertEquals(json(new NormalGateway(defaults.size(), defaults.color(), List.of(new Wave(List.of(new StandardWaveEntity(
                BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("zombie")), Optional.empty(), Optional.empty(), List.of(), true, 1)),
                List.of(), List.of(), 1200, 60)), List.of(), List.of(), SpawnAlgorithms.OPEN_FIELD, GateRules.DEFAULT, defaults.bossSettings())), json(defaults));

        // Each rule setter fills one GateRules constructor slot, in the order of the expected
        // record; a double such as 0.5 is narrowed to float.
        GatewayAPI.customBuilder("test:each").spawnRange(1).leashRange(2).allowDiscarding(true).allowDimChange(true).playerDamageOnly(true)
                .removeOnFailure(false).failOnOutOfBounds(true).spacing(3).followRangeBoost(4).defaultDropChance(0.5)
                .addWave(w -> w.addEntity("zombie", 1)).register();
        assertEquals(new GateRules(1, 2, true, true, true, false, true, 3, 4, 0.5f), registered("test:each").rules());

        // Later calls win: rules(...) overwrites the earlier spawnRange(99) with 5, and
        // removeMobsOnFailure(true) after it turns the sixth slot from false to true.
        GatewayAPI.customBuilder("test:all").spawnRange(99).rules(5, 6, true, false, true, false, true, 7, 8, 0.25).removeMobsOnFailure(true)
                .addWave(w -> w.addEntity("zombie", 1)).register();
        assertEquals(new GateRules(5, 6, true, false, true, true, true, 7, 8, 0.25f), registered("test:all").rules());
    }

    @Test
    void refusesWhatCannotBeAGatewayAndRegistersNothing() {
        // Each bad input must throw before anything is registered, so the count is taken first and
        // compared at the end.
        int before = GatewayAPI.getGatewayCount();
        GatewayBuilder builder = GatewayAPI.customBuilder("test:refused");
        // An unknown size, an unknown entity id, and NBT that does not parse (unfinished, or with
        // a stray closing brace) each throw IllegalArgumentException at the call that receives
        // them.
        assertThrows(IllegalArgumentException.class, () -> builder.size("huge"));
        assertThrows(IllegalArgumentException.class, () -> builder.addWave().addEntity("minecraft:dragon_of_nothing", 1));
        assertThrows(IllegalArgumentException.class, () -> builder.setNbt("{a:"));
        assertThrows(IllegalArgumentException.class, () -> builder.addWave().addEntity("zombie", 1).modify(m -> m.addNbt("{a:1}}")));
        // register() throws IllegalStateException both for builder(...) with this id and for a
        // customBuilder that has no waves.
        assertThrows(IllegalStateException.class, () -> GatewayAPI.builder("test:refused").addWave(w -> w.addEntity("zombie", 1)).register());
        assertThrows(IllegalStateException.class, () -> GatewayAPI.customBuilder("test:refused").register());
        assertFalse(GatewayAPI.exists("test:refused"));
        assertEquals(before, GatewayAPI.getGatewayCount());
    }

    @Test
    void spawnsARegisteredGatewayWhereTheBuilderSays(@TempDir Path world) {
        ServerLevel level = new ServerLevel(new MinecraftServer(world));
        GatewayBuilder builder = GatewayAPI.customBuilder("test:spawned").name("Arena").pos(1.5, 70, -2.5).addWave(w -> w.addEntity("zombie", 1));
        // spawn on a builder not yet registered returns null and places nothing.
        assertNull(builder.spawn(level));

        // register() returns the builder, so spawn chains; the entity lands at the pos(...)
        // coordinates with the name(...) literal and is the level's only entity, while a plain
        // Level yields null.
        GatewayEntity entity = builder.register().spawn(level);
        assertEquals(List.of(1.5, 70.0, -2.5), List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        assertEquals(Component.m_237113_("Arena"), entity.m_7770_());
        assertEquals(List.of(entity), level.entities);
        assertNull(builder.spawn(new Level()));
    }
}
