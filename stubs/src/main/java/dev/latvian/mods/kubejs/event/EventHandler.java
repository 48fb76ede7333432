// Stand-in for KubeJS's EventHandler (not KubeJS's code): one script event and its listeners.
package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    private final EventGroup group;
    private final List<IEventHandler> listeners = new ArrayList<>();

    EventHandler(EventGroup group) {
        this.group = group;
    }

    /** Host side: what a script's Group.name(e => ...) does; a group not yet registered is unknown to scripts. */
    public void listen(IEventHandler listener) {
        if (!group.registered) {
            throw new IllegalStateException(group.name + " is not defined");
        }
        listeners.add(listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void post(EventJS event) {
        // Return values are dropped, unlike KubeJS's post, which returns a result.
        listeners.forEach(listener -> listener.onEvent(event));
    }
}
