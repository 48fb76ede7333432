// Stand-in for KubeJS's plugin loading (not KubeJS's code): each kubejs.plugins.txt on the class
// path names plugin classes, one a line (# starts a comment); each is created, then its init,
// registerEvents and registerBindings run, as at a script load.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

public class KubeJSPlugins {
    /** Host side: loads the plugins and hands them the bindings of one script load. */
    public static void load(BindingsEvent bindings) throws IOException, ReflectiveOperationException {
        for (URL file : Collections.list(KubeJSPlugins.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
            try (InputStream in = file.openStream()) {
                for (String line : new String(in.readAllBytes()).split("\n")) {
                    if (!line.isBlank() && !line.strip().startsWith("#")) {
                        // Hooks run plugin by plugin; KubeJS calls each hook on every plugin in
                        // turn.
                        KubeJSPlugin plugin = (KubeJSPlugin) Class.forName(line.strip()).getDeclaredConstructor().newInstance();
                        plugin.init();
                        plugin.registerEvents();
                        plugin.registerBindings(bindings);
                    }
                }
            }
        }
    }
}
