// Stand-in for KubeJS's EventGroup (not KubeJS's code): a named group of script events, seen by
// scripts once registered.
package dev.latvian.mods.kubejs.event;

import java.util.function.Supplier;

public class EventGroup {
    public final String name;
    boolean registered;

    private EventGroup(String name) {
        this.name = name;
    }

    public static EventGroup of(String name) {
        return new EventGroup(name);
    }

    public EventHandler server(String name, Supplier<Class<? extends EventJS>> eventType) {
        // The name and event type are ignored; KubeJS keeps both.
        return new EventHandler(this);
    }

    public void register() {
        registered = true;
    }
}
