package com.hp.gatewaysjs;

import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * GatewaysJS - Gateways与KubeJS联动模组
 */
@Mod("gatewaysjs")
public class Gatewaysjs {

    public static final String MODID = "gatewaysjs";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Gatewaysjs() {
        // 注册事件监听器
        // Registering this instance only subscribes its instance @SubscribeEvent methods. The
        // static DynamicGatewayManager handlers below have to be added one by one as method
        // references.
        MinecraftForge.EVENT_BUS.register(this);
        
        // 注册生命周期事件
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerAboutToStart);
        // Each listener's event type is taken from its method's parameter, so these four
        // registrations need no explicit event class.
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerStopped);
        
        // 引导动态 Gateway 系统
        DynamicGatewayManager.bootstrap();
        
        LOGGER.info("GatewaysJS 加载完成 - Gateway与KubeJS联动附属");
    }

    /**
     * Other classes can log through this logger, so their messages appear under the mod's logger.
     */
    public static Logger getLogger() {
        return LOGGER;
    }

}
