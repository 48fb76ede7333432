// Stand-in for KubeJS's BindingsEvent (not KubeJS's code): the names a script can reach.
package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindingsEvent {
    /** Host side: what the scripts see, by name; a Class value exposes its static methods. */
    public final Map<String, Object> bindings = new LinkedHashMap<>();

    public void add(String name, Object value) {
        bindings.put(name, value);
    }
}
