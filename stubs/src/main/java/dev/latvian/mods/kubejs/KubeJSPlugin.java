// Stand-in for KubeJS's KubeJSPlugin (not KubeJS's code): the hooks KubeJS calls on each plugin
// listed in a kubejs.plugins.txt, in this order.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

public class KubeJSPlugin {
    public void init() {
    }

    public void registerEvents() {
    }

    public void registerBindings(BindingsEvent event) {
    }
}
