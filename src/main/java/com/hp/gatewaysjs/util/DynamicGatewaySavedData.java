/*
 * Persists dynamic gateways as id-to-JSON string pairs in one SavedData named DATA_NAME. get
 * attaches it to the data storage of the level m_129783_ returns, with load and the no-argument
 * constructor as the factories. load and m_7176_ share one format: a list of compounds with "id"
 * and "json" strings under "gateways". put calls m_77762_ after each change.
 */
package com.hp.gatewaysjs.util;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class DynamicGatewaySavedData extends SavedData {
    public static final String DATA_NAME = "gatewaysjs_dynamic_gateways";

    private final Map<ResourceLocation, String> gateways = new LinkedHashMap<>();

    public static DynamicGatewaySavedData get(MinecraftServer server) {
        // The server must already have this level; the callers in DynamicGatewayManager check
        // m_129783_ for null first.
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(DynamicGatewaySavedData::load, DynamicGatewaySavedData::new, DATA_NAME);
    }

    public static DynamicGatewaySavedData load(CompoundTag tag) {
        DynamicGatewaySavedData data = new DynamicGatewaySavedData();
        ListTag entries = tag.m_128437_("gateways", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            // Entries missing either string field are skipped rather than failing the whole load.
            if (entry.m_128425_("id", 8) && entry.m_128425_("json", 8)) {
                data.gateways.put(new ResourceLocation(entry.m_128461_("id")), entry.m_128461_("json"));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        for (Map.Entry<ResourceLocation, String> entry : gateways.entrySet()) {
            CompoundTag gatewayTag = new CompoundTag();
            gatewayTag.m_128359_("id", entry.getKey().toString());
            gatewayTag.m_128359_("json", entry.getValue());
            entries.add(gatewayTag);
        }
        tag.m_128365_("gateways", entries);
        return tag;
    }

    public void put(ResourceLocation id, String json) {
        gateways.put(id, json);
        this.m_77762_();
    }

    public String get(ResourceLocation id) {
        return gateways.get(id);
    }

    public Map<ResourceLocation, String> entries() {
        // Returns a copy in insertion order, so callers can iterate it while put changes the
        // stored map.
        return new LinkedHashMap<>(gateways);
    }
}
