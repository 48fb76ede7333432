// Stand-in for Placebo's RegistryCallback (not Placebo's code).
package dev.shadowsoffire.placebo.reload;

import dev.shadowsoffire.placebo.codec.CodecProvider;

import java.util.function.Consumer;

/**
 * Placebo's callback also has a beginReload step; this stub has none.
 */
public interface RegistryCallback<R extends CodecProvider<? super R>> {
    /** Runs at the end of every reload, before the holders are bound again. */
    void onReload(DynamicRegistry<R> registry);

    static <R extends CodecProvider<? super R>> RegistryCallback<R> reloadOnly(Consumer<DynamicRegistry<R>> callback) {
        return callback::accept;
    }
}
