package com.hp.gatewaysjs.kubejs;

import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;
import com.hp.gatewaysjs.kubejs.event.GatewaysEvents;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingsEvent;

/**
 * KubeJS 插件，由 kubejs.plugins.txt 加载
 * 把 Gateway 事件转发、GatewaysEvents 事件组和 GatewayAPI 绑定交给脚本
 */
public class GatewaysJSPlugin extends KubeJSPlugin {

    @Override
    public void init() {
        // Forwards Gateways' Forge events onto the script events, so it must run before any gate
        // opens.
        GatewayEventHandler.register();
    }

    @Override
    public void registerEvents() {
        // Only after this do scripts see the GatewaysEvents group.
        GatewaysEvents.GROUP.register();
    }

    @Override
    public void registerBindings(BindingsEvent event) {
        // The interface itself is bound, so scripts call its static methods.
        event.add("GatewayAPI", GatewayAPI.class);
    }
}
