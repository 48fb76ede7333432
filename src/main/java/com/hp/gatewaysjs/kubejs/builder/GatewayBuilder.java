/*
 * Turns script calls into a Gateways gateway definition and can place a gateway entity in a server
 * level. GatewayBuilder holds gateway-wide settings, and addWave hands out WaveBuilders whose
 * entities are tuned through WaveEntityBuilder and EntityModifierBuilder. Nothing is assembled
 * until register(). At that point each WaveBuilder builds its Wave, the gateway-level modifiers,
 * NBT, description and finalizeSpawn flag are merged into every wave and entity, and the resulting
 * NormalGateway goes to DynamicGatewayManager. spawn() only looks the id up in GatewayRegistry, so
 * it needs a gateway already bound under that id, whether by register() or otherwise.
 */
package com.hp.gatewaysjs.kubejs.builder;

import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.hp.gatewaysjs.util.GatewayRenderData;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.BossEventSettings;
import dev.shadowsoffire.gateways.gate.Failure;
import dev.shadowsoffire.gateways.gate.GateRules;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.gate.Reward;
import dev.shadowsoffire.gateways.gate.SpawnAlgorithms;
import dev.shadowsoffire.gateways.gate.Wave;
import dev.shadowsoffire.gateways.gate.WaveEntity;
import dev.shadowsoffire.gateways.gate.WaveModifier;
import dev.shadowsoffire.gateways.gate.normal.NormalGateway;
import dev.shadowsoffire.placebo.json.ChancedEffectInstance;
import dev.shadowsoffire.placebo.json.GearSetRegistry;
import dev.shadowsoffire.placebo.json.RandomAttributeModifier;
import dev.shadowsoffire.placebo.reload.DynamicHolder;
import dev.shadowsoffire.placebo.util.StepFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * Builder for creating and spawning Gateways from KubeJS.
 */
public class GatewayBuilder {

    /**
     * Used as the key for registration, for texture data, and for the registry lookups in exists()
     * and spawn().
     */
    private final ResourceLocation gatewayId;
    /**
     * True only for builders made by custom(); register() refuses any other builder.
     */
    private final boolean isCustom;
    /**
     * All three stay 0.0 unless a pos overload is called before spawn().
     */
    private double x, y, z;
    /**
     * When null, spawn() picks a summoner itself; the field is never overwritten by that choice.
     */
    private Player summoner;
    /**
     * Passed to DynamicGatewayManager.register and also set as the spawned entity's display name
     * when non-empty.
     */
    private String customName;

    /**
     * Lowercase constants let scripts pass plain strings; parseAttributeOperation maps each one to
     * the matching AttributeModifier.Operation.
     */
    public enum AttributeOperation {
        addition,
        multiply_base,
        multiply_total
    }

    // Config
    private Gateway.Size size = Gateway.Size.SMALL;
    /**
     * White until color or setColor is called.
     */
    private TextColor color = TextColor.m_131266_(0xFFFFFF);
    /**
     * Kept in call order; register() builds the waves in that same order.
     */
    private final List<WaveBuilder> waveBuilders = new ArrayList<>();
    /**
     * Gateway-level item rewards, passed unchanged to the NormalGateway at register time.
     */
    private final List<Reward> rewards = new ArrayList<>();
    private final List<Failure> failures = new ArrayList<>();
    /**
     * Prepended to every wave's own modifiers when the wave is built, so they reach all waves,
     * including waves added before these calls.
     */
    private final List<WaveModifier> globalModifiers = new ArrayList<>();
    /**
     * Fallback description for any entity that sets none of its own.
     */
    private String globalDescription;
    /**
     * Base NBT for every entity; each entity's own NBT is applied on top of it in mergeNbt.
     */
    private CompoundTag globalNbt;
    @Nullable
    private Boolean globalFinalizeSpawn;
    private SpawnAlgorithms.SpawnAlgorithm spawnAlgo = SpawnAlgorithms.OPEN_FIELD;
    private GateRules rules = GateRules.DEFAULT;
    private BossEventSettings bossSettings = BossEventSettings.DEFAULT;
    @Nullable
    private ResourceLocation entityTexture;
    @Nullable
    private BossBarRenderConfig bossBarConfig;

    /**
     * Private so builders come only from create or custom, which fix whether register() is
     * allowed.
     */
    private GatewayBuilder(ResourceLocation id, boolean isCustom) {
        this.gatewayId = id;
        this.isCustom = isCustom;
    }

    /**
     * For a gateway expected to be bound already; such a builder can spawn and check exists() but
     * cannot register.
     */
    public static GatewayBuilder create(String id) {
        return new GatewayBuilder(new ResourceLocation(id), false);
    }

    /**
     * Marks the builder as registrable; the string must be a valid ResourceLocation or its
     * constructor throws.
     */
    public static GatewayBuilder custom(String id) {
        return new GatewayBuilder(new ResourceLocation(id), true);
    }

    /**
     * Exact coordinates, used as given for the entity's start position.
     */
    public GatewayBuilder pos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /**
     * The values assigned to x and z get 0.5 added and y is taken unchanged, so 10 and -3 become
     * 10.5 and -2.5, centring the gateway on the block.
     */
    public GatewayBuilder pos(BlockPos blockPos) {
        this.x = blockPos.m_123341_() + 0.5;
        this.y = blockPos.m_123342_();
        this.z = blockPos.m_123343_() + 0.5;
        return this;
    }

    /**
     * Optional; without it spawn() chooses a player near the position or a fake player.
     */
    public GatewayBuilder summoner(Player player) {
        this.summoner = player;
        return this;
    }

    public GatewayBuilder name(String name) {
        this.customName = name;
        return this;
    }

    /**
     * Matching is case-insensitive, so "Medium" works; any other name throws rather than keeping
     * the old size.
     */
    public GatewayBuilder size(String sizeName) {
        switch (sizeName.toLowerCase()) {
            case "small": this.size = Gateway.Size.SMALL; break;
            case "medium": this.size = Gateway.Size.MEDIUM; break;
            case "large": this.size = Gateway.Size.LARGE; break;
            default:
                throw new IllegalArgumentException("Unknown size: " + sizeName);
        }
        return this;
    }

    /**
     * Set gateway RGB color using hex int value.
     * KubeJS exposes this as `.color(0xFF0000)` and also `.setColor(0xFF0000)`.
     */
    public GatewayBuilder color(int hexColor) {
        // The mask keeps only the low 24 bits, so 0x80FF0000 yields 0xFF0000 and -1 yields
        // 0xFFFFFF.
        this.color = TextColor.m_131266_(hexColor & 0xFFFFFF);
        return this;
    }

    /**
     * Accepts the color as a double and truncates it to an int.
     */
    public GatewayBuilder color(double hexColor) {
        // The cast truncates toward zero, so a fractional value such as 255.9 gives 255. It goes
        // through long, since a script's 0x80FF0000 is a double above the int range that a plain
        // int cast would clamp to 0x7FFFFFFF.
        return this.color((int) (long) hexColor);
    }

    /**
     * Generic fallback that covers mixed numeric types.
     */
    public GatewayBuilder color(Number hexColor) {
        // This overload catches numeric types the int and double overloads do not; longValue()
        // truncates the same way.
        return this.color((int) hexColor.longValue());
    }

    /**
     * The setColor overloads forward to the color overload of the same parameter type, so both
     * names behave the same.
     */
    public GatewayBuilder setColor(int hexColor) {
        return this.color(hexColor);
    }

    public GatewayBuilder setColor(double hexColor) {
        return this.color(hexColor);
    }

    public GatewayBuilder setColor(Number hexColor) {
        return this.color(hexColor);
    }

    /**
     * Defaults to the addition operation.
     */
    public GatewayBuilder addAttribute(Attribute attribute, Number value) {
        return this.addAttribute(attribute, value, AttributeOperation.addition);
    }

    /**
     * Adds a gateway-wide modifier that every wave receives ahead of its own modifiers.
     */
    public GatewayBuilder addAttribute(Attribute attribute, Number value, AttributeOperation operation) {
        this.globalModifiers.add(WaveBuilder.EntityModifierBuilder.createAttributeModifier(attribute, value, operation));
        return this;
    }

    /**
     * Defaults: chance 1, ambient false, visible true.
     */
    public GatewayBuilder addEffect(MobEffect effect, Number amplifier) {
        return this.addEffect(effect, amplifier, 1f, false, true);
    }

    public GatewayBuilder addEffect(MobEffect effect, Number amplifier, Number chance) {
        return this.addEffect(effect, amplifier, chance, false, true);
    }

    public GatewayBuilder addEffect(MobEffect effect, Number amplifier, Number chance, boolean ambient, boolean visible) {
        this.globalModifiers.add(WaveBuilder.EntityModifierBuilder.createEffectModifier(effect, amplifier, chance, ambient, visible));
        return this;
    }

    /**
     * The id is parsed and a GearSetRegistry holder for it is stored as a gateway-wide modifier.
     */
    public GatewayBuilder addGearSet(String gearSetId) {
        this.globalModifiers.add(WaveBuilder.EntityModifierBuilder.createGearSetModifier(gearSetId));
        return this;
    }

    /**
     * Entities that call setDescription themselves keep their own text instead.
     */
    public GatewayBuilder setDescription(String description) {
        this.globalDescription = description;
        return this;
    }

    /**
     * Replaces any NBT gathered so far; malformed input throws IllegalArgumentException from
     * parseNbt.
     */
    public GatewayBuilder setNbt(String nbtString) {
        this.globalNbt = parseNbt(nbtString);
        return this;
    }

    /**
     * With no tag yet the parsed one is stored as is; otherwise the stored tag receives it through
     * m_128391_. Because of this, setNbt followed by addNbt builds on the first tag, while setNbt
     * after addNbt discards the earlier ones.
     */
    public GatewayBuilder addNbt(String nbtString) {
        CompoundTag tag = parseNbt(nbtString);
        if (this.globalNbt == null) {
            this.globalNbt = tag;
        } else {
            this.globalNbt.m_128391_(tag);
        }
        return this;
    }

    /**
     * Entity-level finalizeSpawn overrides this value.
     */
    public GatewayBuilder finalizeSpawn(boolean finalizeSpawn) {
        this.globalFinalizeSpawn = finalizeSpawn;
        return this;
    }

    public GatewayBuilder entityTexture(String texturePath) {
        this.entityTexture = new ResourceLocation(texturePath);
        return this;
    }

    /**
     * Only the texture is given; every other BossBarRenderConfig value comes from its one-argument
     * constructor.
     */
    public GatewayBuilder bossBarTexture(String texturePath) {
        this.bossBarConfig = new BossBarRenderConfig(new ResourceLocation(texturePath));
        return this;
    }

    /**
     * Script numbers arrive as doubles: the UV values are narrowed to float and the sizes
     * truncated to int, so 182.9 becomes 182.
     */
    public GatewayBuilder bossBar(String texturePath, double bgU, double bgV, double fillU, double fillV,
                                  double barWidth, double barHeight, double texWidth, double texHeight) {
        this.bossBarConfig = new BossBarRenderConfig(
                new ResourceLocation(texturePath),
                (float) bgU,
                (float) bgV,
                (float) fillU,
                (float) fillV,
                (int) barWidth,
                (int) barHeight,
                (int) texWidth,
                (int) texHeight);
        return this;
    }

    /**
     * Background and progress textures as two separate resources, with the other values left to
     * that constructor.
     */
    public GatewayBuilder bossBar(String texturePath, String progressTexturePath) {
        this.bossBarConfig = new BossBarRenderConfig(new ResourceLocation(texturePath), new ResourceLocation(progressTexturePath));
        return this;
    }

    public GatewayBuilder bossBar(String texturePath, String progressTexturePath, double bgU, double bgV, double fillU, double fillV,
                                  double barWidth, double barHeight, double texWidth, double texHeight) {
        this.bossBarConfig = new BossBarRenderConfig(
                new ResourceLocation(texturePath),
                new ResourceLocation(progressTexturePath),
                (float) bgU,
                (float) bgV,
                (float) fillU,
                (float) fillV,
                (int) barWidth,
                (int) barHeight,
                (int) texWidth,
                (int) texHeight);
        return this;
    }

    /**
     * Returns the new wave builder rather than this; buildWave() on it returns here for further
     * chaining.
     */
    public WaveBuilder addWave() {
        WaveBuilder builder = new WaveBuilder(this);
        waveBuilders.add(builder);
        return builder;
    }

    // Overload for passing JS closures
    public GatewayBuilder addWave(Consumer<WaveBuilder> consumer) {
        WaveBuilder builder = addWave();
        consumer.accept(builder);
        return this;
    }

    /**
     * The item id is looked up in BuiltInRegistries.f_257033_, and the count is set on the stack
     * after it is created.
     */
    public GatewayBuilder addReward(String itemId, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)));
        stack.m_41764_(count);
        this.rewards.add(new Reward.StackReward(stack));
        return this;
    }

    /**
     * Only "inward_spiral", in any case, selects the spiral; every other value, null included,
     * falls back to OPEN_FIELD.
     */
    public GatewayBuilder spawnAlgorithm(String algorithm) {
        if ("inward_spiral".equalsIgnoreCase(algorithm)) {
            this.spawnAlgo = SpawnAlgorithms.INWARD_SPIRAL;
        } else {
            this.spawnAlgo = SpawnAlgorithms.OPEN_FIELD;
        }
        return this;
    }

    /**
     * Replaces every rule at once; any single-field setter called earlier is lost.
     */
    public GatewayBuilder rules(GateRules rules) {
        if (rules == null) {
            throw new IllegalArgumentException("Rules cannot be null");
        }
        this.rules = rules;
        return this;
    }

    /**
     * All ten rule values in constructor order; only defaultDropChance is narrowed to float.
     */
    public GatewayBuilder rules(double spawnRange,
                                double leashRange,
                                boolean allowDiscarding,
                                boolean allowDimChange,
                                boolean playerDamageOnly,
                                boolean removeMobsOnFailure,
                                boolean failOnOutOfBounds,
                                double spacing,
                                double followRangeBoost,
                                double defaultDropChance) {
        this.rules = new GateRules(
                spawnRange,
                leashRange,
                allowDiscarding,
                allowDimChange,
                playerDamageOnly,
                removeMobsOnFailure,
                failOnOutOfBounds,
                spacing,
                followRangeBoost,
                (float) defaultDropChance);
        return this;
    }

    /**
     * Each single-field setter builds a new GateRules that copies the other nine values from the
     * current rules. The setters can therefore be chained in any order, e.g. spawnRange(8) then
     * spacing(2) keeps both values.
     */
    public GatewayBuilder spawnRange(double spawnRange) {
        this.rules = new GateRules(
                spawnRange,
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder leashRange(double leashRange) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                leashRange,
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder allowDiscarding(boolean allowDiscarding) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                allowDiscarding,
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder allowDimChange(boolean allowDimChange) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                allowDimChange,
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder playerDamageOnly(boolean playerDamageOnly) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                playerDamageOnly,
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    /**
     * The value goes into the slot that the other setters read back through removeOnFailure().
     */
    public GatewayBuilder removeMobsOnFailure(boolean removeMobsOnFailure) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                removeMobsOnFailure,
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    /**
     * Alias matching the record accessor's name.
     */
    public GatewayBuilder removeOnFailure(boolean removeOnFailure) {
        return this.removeMobsOnFailure(removeOnFailure);
    }

    public GatewayBuilder failOnOutOfBounds(boolean failOnOutOfBounds) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                failOnOutOfBounds,
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder spacing(double spacing) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                spacing,
                this.rules.followRangeBoost(),
                this.rules.defaultDropChance());
        return this;
    }

    public GatewayBuilder followRangeBoost(double followRangeBoost) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                followRangeBoost,
                this.rules.defaultDropChance());
        return this;
    }

    /**
     * Narrowed to float as GateRules takes it.
     */
    public GatewayBuilder defaultDropChance(double defaultDropChance) {
        this.rules = new GateRules(
                this.rules.spawnRange(),
                this.rules.leashRange(),
                this.rules.allowDiscarding(),
                this.rules.allowDimChange(),
                this.rules.playerDamageOnly(),
                this.rules.removeOnFailure(),
                this.rules.failOnOutOfBounds(),
                this.rules.spacing(),
                this.rules.followRangeBoost(),
                (float) defaultDropChance);
        return this;
    }

    /**
     * True when any gateway is bound under the id, custom or not, so it also reflects gateways
     * from other sources.
     */
    public boolean exists() {
        DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(gatewayId);
        return holder.isBound();
    }

    /**
     * Each call snapshots the current settings into a new NormalGateway; changes made afterwards
     * reach the game only if register() is called again.
     */
    public GatewayBuilder register() {
        if (!isCustom) {
            throw new IllegalStateException("Cannot register a non-custom gateway. Use GatewayBuilder.custom() instead.");
        }

        // Building here, not in addWave, lets gateway-level settings made after addWave still
        // reach every wave.
        List<Wave> waves = new ArrayList<>();
        for (WaveBuilder wb : waveBuilders) {
            waves.add(wb.build());
        }

        // This check runs after the wave builders are built, so an error inside a wave surfaces
        // before it.
        if (waves.isEmpty()) {
            throw new IllegalStateException("Gateway must have at least one wave!");
        }

        NormalGateway gateway = new NormalGateway(size, color, waves, rewards, failures, spawnAlgo, rules, bossSettings);
        // customName may be null here when name() was never called.
        DynamicGatewayManager.register(gatewayId, gateway, customName);
        // When neither texture is set, the texture manager is not called at all.
        if (entityTexture != null || bossBarConfig != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(gatewayId, new GatewayRenderData(entityTexture, bossBarConfig));
        }

        return this;
    }

    /**
     * Returns null instead of throwing in every failure case: a level that is not a ServerLevel,
     * an unbound id, no free space, or any exception, which is printed.
     */
    public GatewayEntity spawn(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }

        try {
            // Looked up fresh on each call, so the same builder can spawn repeatedly and sees
            // whatever is bound at the time.
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(gatewayId);
            if (!holder.isBound()) {
                return null;
            }

            Gateway gate = holder.get();
            // A local copy, so choosing a summoner here never changes the builder's summoner
            // field.
            Player summoner = this.summoner;
            if (summoner == null) {
                // The level is queried with the spawn position, a distance of 50.0 and false; a
                // null result falls through to FakePlayerFactory.getMinecraft for that level.
                summoner = serverLevel.m_45924_(x, y, z, 50.0, false);
                if (summoner == null) {
                    summoner = FakePlayerFactory.getMinecraft(serverLevel);
                }
            }

            // The entity is positioned after creation, and only then checked for space.
            GatewayEntity entity = gate.createEntity(level, summoner);
            entity.m_6034_(x, y, z);

            // An empty name is treated like no name, leaving the entity's default name.
            if (customName != null && !customName.isEmpty()) {
                entity.m_6593_(Component.m_237113_(customName));
            }

            // Nudge the gateway upward until it no longer collides, up to four blocks
            for (int yAdjust = 0; yAdjust < 4 && !level.m_45786_(entity); yAdjust++) {
                entity.m_6034_(entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_());
            }

            // The loop moves up at most four times, e.g. from y 64 it tries 64 through 67 and ends
            // at 68; that last position is only tested here. If it is still blocked, null is
            // returned and the entity is never added to the level.
            if (!level.m_45786_(entity)) {
                return null;
            }

            // The entity joins the level before onGateCreated runs on it.
            level.m_7967_(entity);
            entity.onGateCreated();
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ResourceLocation getGatewayId() {
        return gatewayId;
    }

    /**
     * Collects one wave's entities, modifiers, rewards and timings; the parent reference supplies
     * gateway-level defaults when build() runs.
     */
    public static class WaveBuilder {
        private final GatewayBuilder parent;
        private final List<EntityConfig> entities = new ArrayList<>();
        private final List<WaveModifier> modifiers = new ArrayList<>();
        private final List<Reward> rewards = new ArrayList<>();
        /**
         * Ticks, so 1200 is 60 seconds and 60 is 3 seconds at 20 ticks per second.
         */
        private int maxWaveTime = 1200;
        private int setupTime = 60;

        WaveBuilder(GatewayBuilder parent) {
            this.parent = parent;
        }

        /**
         * The count is stored as given. The returned WaveEntityBuilder's modify() hands control
         * back to this wave.
         */
        public WaveEntityBuilder addEntity(String entityId, int count) {
            // The entity registry is defaulted (pig), so only getOptional tells an unknown id apart.
            EntityType<?> type = BuiltInRegistries.f_256780_.m_6612_(new ResourceLocation(entityId)).orElse(null);
            if (type == null) {
                throw new IllegalArgumentException("Unknown entity type: " + entityId);
            }
            EntityConfig entity = new EntityConfig(type, count);
            entities.add(entity);
            return new WaveEntityBuilder(this, entity);
        }

        /**
         * Wave-level modifiers apply to every entity in this wave, after the gateway-level ones.
         */
        public WaveBuilder addAttribute(Attribute attribute, Number value) {
            return this.addAttribute(attribute, value, AttributeOperation.addition);
        }

        public WaveBuilder addAttribute(Attribute attribute, Number value, AttributeOperation operation) {
            this.modifiers.add(EntityModifierBuilder.createAttributeModifier(attribute, value, operation));
            return this;
        }

        public WaveBuilder addEffect(MobEffect effect, Number amplifier) {
            return this.addEffect(effect, amplifier, 1f, false, true);
        }

        public WaveBuilder addEffect(MobEffect effect, Number amplifier, Number chance) {
            return this.addEffect(effect, amplifier, chance, false, true);
        }

        public WaveBuilder addEffect(MobEffect effect, Number amplifier, Number chance, boolean ambient, boolean visible) {
            this.modifiers.add(EntityModifierBuilder.createEffectModifier(effect, amplifier, chance, ambient, visible));
            return this;
        }

        public WaveBuilder addGearSet(String gearSetId) {
            this.modifiers.add(EntityModifierBuilder.createGearSetModifier(gearSetId));
            return this;
        }

        /**
         * Stored without range checks; it goes straight into the Wave.
         */
        public WaveBuilder maxTime(int ticks) {
            this.maxWaveTime = ticks;
            return this;
        }

        public WaveBuilder setupTime(int ticks) {
            this.setupTime = ticks;
            return this;
        }

        public WaveBuilder addReward(String itemId, int count) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(itemId)));
            stack.m_41764_(count);
            this.rewards.add(new Reward.StackReward(stack));
            return this;
        }

        /**
         * Only returns the parent for chaining; the actual Wave is built by register().
         */
        public GatewayBuilder buildWave() {
            return parent;
        }

        /**
         * Gateway modifiers come first, then this wave's own, so their order in the list is fixed.
         */
        Wave build() {
            List<WaveModifier> builtModifiers = new ArrayList<>(parent.globalModifiers);
            builtModifiers.addAll(modifiers);

            List<WaveEntity> builtEntities = new ArrayList<>();
            for (EntityConfig entity : entities) {
                // Each entity resolves its inherited NBT, description and finalizeSpawn from the
                // parent at this moment.
                builtEntities.add(entity.build(parent));
            }

            // The wave's own rewards list is handed over directly.
            return new Wave(builtEntities, builtModifiers, rewards, maxWaveTime, setupTime);
        }

        /**
         * Mutable settings for one entity entry; null fields mean the gateway-level value or the
         * default is used.
         */
        private static class EntityConfig {
            private final EntityType<?> type;
            private final int count;
            private final List<WaveModifier> modifiers = new ArrayList<>();
            private String description;
            private CompoundTag nbt;
            @Nullable
            private Boolean finalizeSpawn;

            private EntityConfig(EntityType<?> type, int count) {
                this.type = type;
                this.count = count;
            }

            /**
             * An entity description wins over the gateway one, entity NBT is applied on top of
             * gateway NBT, and finalizeSpawn is taken from the entity, else the gateway, else
             * TRUE. For example, with both flags null the entity gets TRUE. List.copyOf fixes the
             * modifiers, so later edits to this config do not reach the built WaveEntity.
             */
            private WaveEntity build(GatewayBuilder gateway) {
                CompoundTag builtNbt = mergeNbt(gateway.globalNbt, this.nbt);
                String builtDescription = this.description != null ? this.description : gateway.globalDescription;
                boolean builtFinalizeSpawn = this.finalizeSpawn != null
                        ? this.finalizeSpawn
                        : (gateway.globalFinalizeSpawn != null ? gateway.globalFinalizeSpawn : Boolean.TRUE);
                return new WaveEntity.StandardWaveEntity(
                        this.type,
                        Optional.ofNullable(builtDescription),
                        Optional.ofNullable(builtNbt),
                        List.copyOf(this.modifiers),
                        builtFinalizeSpawn,
                        this.count);
            }
        }

        /**
         * Returned by addEntity so a script can go straight to modify() for that entity.
         */
        public static class WaveEntityBuilder {
            private final WaveBuilder parent;
            private final EntityConfig entity;

            private WaveEntityBuilder(WaveBuilder parent, EntityConfig entity) {
                this.parent = parent;
                this.entity = entity;
            }

            /**
             * The consumer's builder edits only this entity's config, and the wave is returned so
             * chaining continues there.
             */
            public WaveBuilder modify(Consumer<EntityModifierBuilder> consumer) {
                consumer.accept(new EntityModifierBuilder(entity));
                return parent;
            }
        }

        /**
         * Its instance methods edit one entity's config, while its static factories also build the
         * gateway-level and wave-level modifiers.
         */
        public static class EntityModifierBuilder {
            private final EntityConfig entity;

            private EntityModifierBuilder(EntityConfig entity) {
                this.entity = entity;
            }

            public EntityModifierBuilder addAttribute(Attribute attribute, Number value) {
                return addAttribute(attribute, value, AttributeOperation.addition);
            }

            public EntityModifierBuilder addAttribute(Attribute attribute, Number value, AttributeOperation operation) {
                this.entity.modifiers.add(createAttributeModifier(attribute, value, operation));
                return this;
            }

            public EntityModifierBuilder addEffect(MobEffect effect, Number amplifier) {
                return this.addEffect(effect, amplifier, 1f, false, true);
            }

            public EntityModifierBuilder addEffect(MobEffect effect, Number amplifier, Number chance) {
                return this.addEffect(effect, amplifier, chance, false, true);
            }

            public EntityModifierBuilder addEffect(MobEffect effect, Number amplifier, Number chance, boolean ambient, boolean visible) {
                this.entity.modifiers.add(createEffectModifier(effect, amplifier, chance, ambient, visible));
                return this;
            }

            public EntityModifierBuilder addGearSet(String gearSetId) {
                this.entity.modifiers.add(createGearSetModifier(gearSetId));
                return this;
            }

            /**
             * Overrides the gateway-level description for this entity only.
             */
            public EntityModifierBuilder setDescription(String description) {
                this.entity.description = description;
                return this;
            }

            /**
             * Replaces this entity's NBT; the gateway-level NBT is still merged beneath it at
             * build time.
             */
            public EntityModifierBuilder setNbt(String nbtString) {
                this.entity.nbt = parseNbt(nbtString);
                return this;
            }

            /**
             * Same accumulation rule as the gateway's addNbt, applied to this entity's tag.
             */
            public EntityModifierBuilder addNbt(String nbtString) {
                CompoundTag tag = parseNbt(nbtString);
                if (this.entity.nbt == null) {
                    this.entity.nbt = tag;
                } else {
                    this.entity.nbt.m_128391_(tag);
                }
                return this;
            }

            public EntityModifierBuilder finalizeSpawn(boolean finalizeSpawn) {
                this.entity.finalizeSpawn = finalizeSpawn;
                return this;
            }

            /**
             * A null operation, e.g. from an unrecognised script value, falls back to ADDITION.
             */
            private static AttributeModifier.Operation parseAttributeOperation(AttributeOperation operation) {
                if (operation == null) {
                    return AttributeModifier.Operation.ADDITION;
                }

                return switch (operation) {
                    case addition -> AttributeModifier.Operation.ADDITION;
                    case multiply_base -> AttributeModifier.Operation.MULTIPLY_BASE;
                    case multiply_total -> AttributeModifier.Operation.MULTIPLY_TOTAL;
                };
            }

            /**
             * The value becomes a float wrapped in StepFunction.constant; a null attribute throws
             * here with a clear message, while a null value fails on floatValue().
             */
            public static WaveModifier.AttributeModifier createAttributeModifier(Attribute attribute, Number value, AttributeOperation operation) {
                if (attribute == null) {
                    throw new IllegalArgumentException("Attribute cannot be null");
                }

                AttributeModifier.Operation op = parseAttributeOperation(operation);
                return new WaveModifier.AttributeModifier(
                        new RandomAttributeModifier(attribute, op, StepFunction.constant(value.floatValue())));
            }

            /**
             * Chance and amplifier are converted to float, and the amplifier is wrapped in
             * StepFunction.constant.
             */
            public static WaveModifier.EffectModifier createEffectModifier(MobEffect effect, Number amplifier, Number chance, boolean ambient, boolean visible) {
                if (effect == null) {
                    throw new IllegalArgumentException("Effect cannot be null");
                }

                return new WaveModifier.EffectModifier(
                        new ChancedEffectInstance(chance.floatValue(), effect,
                                StepFunction.constant(amplifier.floatValue()), ambient, visible));
            }

            /**
             * The id is parsed here, so a malformed id fails when the modifier is added, not at
             * register time.
             */
            public static WaveModifier.GearSetModifier createGearSetModifier(String gearSetId) {
                return new WaveModifier.GearSetModifier(GearSetRegistry.INSTANCE.holder(new ResourceLocation(gearSetId)));
            }
        }
    }

    /**
     * Any parse failure is rethrown as IllegalArgumentException carrying the input text and the
     * original cause.
     */
    private static CompoundTag parseNbt(String nbtString) {
        try {
            return TagParser.m_129359_(nbtString);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid entity NBT: " + nbtString, e);
        }
    }

    /**
     * Returns null only when both tags are null, which the caller turns into an empty Optional.
     * Otherwise a non-null base is passed through m_6426_, or a fresh tag is used when there is no
     * base, and the override is then applied on top through m_128391_.
     */
    @Nullable
    private static CompoundTag mergeNbt(@Nullable CompoundTag base, @Nullable CompoundTag override) {
        if (base == null && override == null) {
            return null;
        }

        CompoundTag merged = base == null ? new CompoundTag() : base.m_6426_();
        if (override != null) {
            merged.m_128391_(override);
        }

        return merged;
    }
}
