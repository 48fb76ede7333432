package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.gatewaysjs.kubejs.binding.GatewayAPI;

import java.util.List;

import org.junit.jupiter.api.Test;

class GatewayAPITest {

    @Test
    void listsRegisteredGatewaysBySizeThenId() {
        GatewayAPI.customBuilder("test:b_large").size("large").addWave(w -> w.addEntity("zombie", 2)).register();
        GatewayAPI.customBuilder("test:c_small").size("small").addWave(w -> w.addEntity("skeleton", 1)).register();
        GatewayAPI.customBuilder("test:a_small").addWave(w -> w.addEntity("spider", 1)).register();

        assertEquals(List.of("test:a_small", "test:c_small", "test:b_large"), GatewayAPI.getAllGatewayIds());
    }
}
