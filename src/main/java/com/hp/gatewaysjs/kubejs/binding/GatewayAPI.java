/*
 * Static helpers for scripts that read the Gateways registry (ids, counts, type and size filters),
 * spawn gateway entities in a server level, build pearl item strings and builders, and store
 * per-gateway render overrides in GatewayCustomTextureManager. Lookups by id all follow one path:
 * parse a ResourceLocation, get the registry holder, check isBound, then read the Gateway. Parse
 * errors and unbound ids come back as null, false, "unknown" or "minecraft:air", not as
 * exceptions. The texture setters read the stored GatewayRenderData first, so setting the entity
 * texture keeps an existing boss bar config and each boss bar setter keeps the entity texture.
 */
package com.hp.gatewaysjs.kubejs.binding;

import com.hp.gatewaysjs.kubejs.builder.GatewayBuilder;
import com.hp.gatewaysjs.kubejs.wrapper.GatewayWrapper;
import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.hp.gatewaysjs.util.GatewayRenderData;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.gate.endless.EndlessGateway;
import dev.shadowsoffire.gateways.gate.normal.NormalGateway;
import dev.shadowsoffire.placebo.codec.CodecProvider;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * Gateway API 类
 * 为 KubeJS 脚本提供 Gateway 相关的 API 方法
 */
public interface GatewayAPI {

    /**
     * 获取所有已注册的 Gateway ID（按 Gateway.Size 枚举顺序排序，同大小再按 ID 排序）
     * @return Gateway ID 列表
     */
    static List<String> getAllGatewayIds() {
        List<String> ids = new ArrayList<>();
        // Sorts by the Size enum's declared order, then by the full "namespace:path" string, so
        // two gateways of one size, "a:x" and "a:b", come out as "a:b", "a:x".
        GatewayRegistry.INSTANCE.getValues().stream()
            .sorted(Comparator.comparing(Gateway::size)
                .thenComparing(g -> GatewayRegistry.INSTANCE.getKey(g).toString()))
            .forEach(gateway -> {
                ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
                // A gateway with no registry key is listed as "unknown" rather than being dropped,
                // so the list length equals the registry's value count.
                ids.add(id != null ? id.toString() : "unknown");
            });
        return ids;
    }

    /**
     * 获取所有已注册的 Gateway ID（可选排序方式）
     * @param sortBy 排序方式："size" (按 Gateway.Size 枚举顺序), "id" (按字母顺序), "none" (Registry 顺序)
     * @return Gateway ID 列表
     */
    static List<String> getAllGatewayIds(String sortBy) {
        // Sorting this copy leaves the registry's own collection in its order.
        List<Gateway> gateways = new ArrayList<>(GatewayRegistry.INSTANCE.getValues());
        
        // Matching is case-insensitive ("SIZE" and "Id" both work). Any other value takes the
        // default branch and keeps registry order. A null sortBy throws here, since nothing
        // catches it.
        switch (sortBy.toLowerCase()) {
            case "size":
                // 按 Gateway.Size 枚举顺序排序
                gateways.sort(Comparator.comparing(Gateway::size));
                break;
            case "id":
                // 按字母顺序排序
                gateways.sort(Comparator.comparing(g -> GatewayRegistry.INSTANCE.getKey(g).toString()));
                break;
            case "none":
            default:
                // 保持 Registry 原始顺序
                break;
        }
        
        List<String> ids = new ArrayList<>();
        for (Gateway gateway : gateways) {
            ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
            ids.add(id != null ? id.toString() : "unknown");
        }
        return ids;
    }

    /**
     * 检查 Gateway 是否存在
     * @param gatewayId Gateway ID
     * @return 是否存在
     */
    static boolean exists(String gatewayId) {
        // An id that is not a valid ResourceLocation makes the constructor throw, and that is
        // caught and reported as false. A valid id with no loaded gateway gives an unbound holder.
        try {
            ResourceLocation loc = new ResourceLocation(gatewayId);
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(loc);
            return holder.isBound();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取 Gateway
     * @param gatewayId Gateway ID
     * @return Gateway 包装对象，如果不存在返回 null
     */
    static GatewayWrapper getGateway(String gatewayId) {
        try {
            ResourceLocation loc = new ResourceLocation(gatewayId);
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(loc);
            if (!holder.isBound()) {
                return null;
            }
            // A new wrapper is made on each call around the gateway the holder currently holds.
            return new GatewayWrapper(holder.get());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取 Gateway 类型
     * @param gatewayId Gateway ID
     * @return 类型字符串: "normal", "endless", "unknown"
     */
    static String getGatewayType(String gatewayId) {
        try {
            ResourceLocation loc = new ResourceLocation(gatewayId);
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(loc);
            if (!holder.isBound()) {
                return "unknown";
            }

            Gateway gateway = holder.get();
            // Only these two subclasses are recognised; any other Gateway type gives "unknown".
            if (gateway instanceof NormalGateway) {
                return "normal";
            } else if (gateway instanceof EndlessGateway) {
                return "endless";
            }
            return "unknown";
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 创建 Gateway（在指定位置）
     * @param level 世界
     * @param gatewayId Gateway ID
     * @param x X 坐标
     * @param y Y 坐标
     * @param z Z 坐标
     * @param player 召唤者（可为 null，会使用最近的玩家或 FakePlayer）
     * @return 是否成功生成
     */
    static boolean createGateway(Level level, String gatewayId, double x, double y, double z, Player player) {
        // Non-server levels are refused before any registry lookup.
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        try {
            ResourceLocation loc = new ResourceLocation(gatewayId);
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(loc);

            if (!holder.isBound()) {
                return false;
            }

            Gateway gateway = holder.get();
            // The player fallback runs in order: the given player, then the lookup around (x, y,
            // z), then the level's FakePlayer. That way createEntity never receives a null player.
            Player actualPlayer = player;

            // 如果没有玩家，尝试找最近的玩家
            if (actualPlayer == null) {
                actualPlayer = serverLevel.m_45924_(x, y, z, 50.0, false);
                if (actualPlayer == null) {
                    actualPlayer = FakePlayerFactory.getMinecraft(serverLevel);
                }
            }

            // 创建实体
            GatewayEntity entity = gateway.createEntity(level, actualPlayer);
            // The entity is placed at the requested point before any fit check, so the checks
            // below test that exact spot first.
            entity.m_6034_(x, y, z);

            // 检查位置是否合适，如果不合适则向上移动
            for (int i = 0; i < 4 && !level.m_45786_(entity); i++) {
                // Each retry raises the second coordinate by 1, with at most four retries, so a
                // request at y = 64 is tried at 64, 65, 66, 67 and 68.
                entity.m_6034_(entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_());
            }

            // If the last raised position still fails the check, the entity is dropped without
            // ever being added to the level.
            if (!level.m_45786_(entity)) {
                return false;
            }

            // 添加到世界
            level.m_7967_(entity);
            // Called only on the success path, after the entity has been added.
            entity.onGateCreated();

            return true;
        } catch (Exception e) {
            // Any failure while creating or adding the entity is printed to standard error and
            // reported to the script as false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建 Gateway（在指定方块位置）
     * @param level 世界
     * @param gatewayId Gateway ID
     * @param pos 方块位置
     * @param player 召唤者（可为 null）
     * @return 是否成功生成
     */
    static boolean createGatewayAtPos(Level level, String gatewayId, BlockPos pos, Player player) {
        // Centres on the block in x and z but keeps y at the block's base: pos (10, 64, -3)
        // becomes (10.5, 64.0, -2.5).
        return createGateway(level, gatewayId, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player);
    }

    /**
     * 创建 Gateway 珍珠物品（返回物品字符串）
     * @param gatewayId Gateway ID
     * @return 物品字符串，用于添加到背包
     */
    static String createPearlItem(String gatewayId) {
        try {
            ResourceLocation loc = new ResourceLocation(gatewayId);
            DynamicHolder<Gateway> holder = GatewayRegistry.INSTANCE.holder(loc);
            if (!holder.isBound()) {
                return "minecraft:air";
            }
            // The id is put into the string exactly as passed. "foo" resolves to the bound
            // "minecraft:foo" above, but the string still contains "foo".
            return "gateways:gate_pearl{gateway:\"" + gatewayId + "\"}";
        } catch (Exception e) {
            return "minecraft:air";
        }
    }

    /**
     * 获取 Gateway 数量
     * @return 已注册的 Gateway 数量
     */
    static int getGatewayCount() {
        // Counts every registry value, including any whose key would be listed as "unknown" by the
        // id methods.
        return GatewayRegistry.INSTANCE.getValues().size();
    }

    /**
     * 获取所有普通传送门 ID
     * @return 普通传送门 ID 列表
     */
    static List<String> getNormalGatewayIds() {
        List<String> ids = new ArrayList<>();
        for (Gateway gateway : GatewayRegistry.INSTANCE.getValues()) {
            // Plain instanceof filtering in registry order with no sorting; subclasses of
            // NormalGateway are included too.
            if (gateway instanceof NormalGateway) {
                ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
                ids.add(id != null ? id.toString() : "unknown");
            }
        }
        return ids;
    }

    /**
     * 获取所有无尽传送门 ID
     * @return 无尽传送门 ID 列表
     */
    static List<String> getEndlessGatewayIds() {
        List<String> ids = new ArrayList<>();
        for (Gateway gateway : GatewayRegistry.INSTANCE.getValues()) {
            if (gateway instanceof EndlessGateway) {
                ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
                ids.add(id != null ? id.toString() : "unknown");
            }
        }
        return ids;
    }

    /**
     * 通过大小查找 Gateway
     * @param size 大小（Gateway.Size 枚举名，不区分大小写）
     * @return 符合条件的 Gateway ID 列表
     */
    static List<String> getGatewaysBySize(String size) {
        List<String> ids = new ArrayList<>();
        Gateway.Size targetSize;

        try {
            // valueOf needs the exact constant name after upper-casing. A null or unknown name is
            // caught and gives an empty list instead of an error.
            targetSize = Gateway.Size.valueOf(size.toUpperCase());
        } catch (Exception e) {
            return ids;
        }

        for (Gateway gateway : GatewayRegistry.INSTANCE.getValues()) {
            if (gateway.size() == targetSize) {
                ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gateway);
                ids.add(id != null ? id.toString() : "unknown");
            }
        }
        return ids;
    }

    /**
     * 创建传送门构建器
     * @param id 传送门 ID
     * @return 传送门构建器
     */
    static GatewayBuilder builder(String id) {
        // Simply hands off to GatewayBuilder; the pairing with customBuilder exists only to expose
        // both factory methods to scripts.
        return GatewayBuilder.create(id);
    }

    /**
     * 创建自定义传送门构建器
     * @param id 传送门 ID
     * @return 传送门构建器
     */
    static GatewayBuilder customBuilder(String id) {
        return GatewayBuilder.custom(id);
    }

    /**
     * 设置传送门实体贴图
     * @param gatewayId 传送门 ID
     * @param texturePath 贴图路径
     */
    static void setEntityTexture(String gatewayId, String texturePath) {
        // Unlike the lookup methods, these setters do not catch parse errors, so an invalid id or
        // texture path throws back to the calling script.
        ResourceLocation id = new ResourceLocation(gatewayId);
        ResourceLocation texture = new ResourceLocation(texturePath);

        GatewayRenderData existingData = GatewayCustomTextureManager.INSTANCE.getTextureData(id);
        // Building a new GatewayRenderData that carries over the stored boss bar config means
        // setting the entity texture never clears a boss bar set earlier.
        if (existingData != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(texture, existingData.getBossBarConfig()));
        } else {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(texture, null));
        }
    }

    /**
     * 设置传送门 Boss 血条贴图（默认配置）
     * @param gatewayId 传送门 ID
     * @param texturePath 贴图路径
     */
    static void setBossBarTexture(String gatewayId, String texturePath) {
        ResourceLocation id = new ResourceLocation(gatewayId);
        // The single-texture constructor gives the default layout; the overloads below take
        // explicit UVs and sizes.
        BossBarRenderConfig config = new BossBarRenderConfig(new ResourceLocation(texturePath));

        GatewayRenderData existingData = GatewayCustomTextureManager.INSTANCE.getTextureData(id);
        // Here the stored entity texture is carried over instead, so the two kinds of setter can
        // be called in any order.
        if (existingData != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(existingData.getEntityTexture(), config));
        } else {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(null, config));
        }
    }

    /**
     * 设置传送门 Boss 血条贴图（单张贴图，自定义 UV 与尺寸版本）
     * @param gatewayId 传送门 ID
     * @param texturePath 贴图路径
     */
    static void setBossBarTexture(String gatewayId, String texturePath, double bgU, double bgV, double fillU, double fillV, double barWidth, double barHeight, double texWidth, double texHeight) {
        ResourceLocation id = new ResourceLocation(gatewayId);
        // UVs are narrowed to float and sizes to int. The int cast truncates toward zero, so a bar
        // width of 182.9 becomes 182.
        BossBarRenderConfig config = new BossBarRenderConfig(
            new ResourceLocation(texturePath),
            (float) bgU, (float) bgV, (float) fillU, (float) fillV,
            (int) barWidth, (int) barHeight, (int) texWidth, (int) texHeight
        );

        GatewayRenderData existingData = GatewayCustomTextureManager.INSTANCE.getTextureData(id);
        if (existingData != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(existingData.getEntityTexture(), config));
        } else {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(null, config));
        }
    }

    /**
     * 设置传送门 Boss 血条贴图（分别指定背景和进度条贴图版本）
     * @param gatewayId 传送门 ID
     * @param texturePath 背景贴图路径
     */
    static void setBossBarTexture(String gatewayId, String texturePath, String progressTexturePath) {
        ResourceLocation id = new ResourceLocation(gatewayId);
        // Background and progress bar come from two separate textures in this overload, with the
        // constructor's default UVs and sizes.
        BossBarRenderConfig config = new BossBarRenderConfig(
            new ResourceLocation(texturePath),
            new ResourceLocation(progressTexturePath)
        );

        GatewayRenderData existingData = GatewayCustomTextureManager.INSTANCE.getTextureData(id);
        if (existingData != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(existingData.getEntityTexture(), config));
        } else {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(null, config));
        }
    }

    /**
     * 设置传送门 Boss 血条贴图（分别指定背景和进度条贴图，自定义版本）
     * @param gatewayId 传送门 ID
     * @param texturePath 背景贴图路径
     */
    static void setBossBarTexture(String gatewayId, String texturePath, String progressTexturePath, double bgU, double bgV, double fillU, double fillV, double barWidth, double barHeight, double texWidth, double texHeight) {
        ResourceLocation id = new ResourceLocation(gatewayId);
        // Same casts as the single-texture custom overload, with the progress texture given as the
        // second location.
        BossBarRenderConfig config = new BossBarRenderConfig(
            new ResourceLocation(texturePath),
            new ResourceLocation(progressTexturePath),
            (float) bgU, (float) bgV, (float) fillU, (float) fillV,
            (int) barWidth, (int) barHeight, (int) texWidth, (int) texHeight
        );

        GatewayRenderData existingData = GatewayCustomTextureManager.INSTANCE.getTextureData(id);
        if (existingData != null) {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(existingData.getEntityTexture(), config));
        } else {
            GatewayCustomTextureManager.INSTANCE.setTextureData(id,
                new GatewayRenderData(null, config));
        }
    }

}
