// Stand-in for KubeJS's EventJS (not KubeJS's code): the base of script events.
package dev.latvian.mods.kubejs.event;

public class EventJS {
}
