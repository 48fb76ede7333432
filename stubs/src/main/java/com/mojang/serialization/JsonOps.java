// Stand-in for DataFixerUpper's JsonOps (not Mojang's code): the ops over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();
}
