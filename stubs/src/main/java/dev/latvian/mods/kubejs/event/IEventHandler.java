// Stand-in for KubeJS's IEventHandler (not KubeJS's code): a script's listener.
package dev.latvian.mods.kubejs.event;

@FunctionalInterface
public interface IEventHandler {
    Object onEvent(EventJS event);
}
