// Stand-in for Mixin's @Redirect (not Mixin's code).
package org.spongepowered.asm.mixin.injection;

public @interface Redirect {
    String[] method();

    At at();

    boolean remap() default true;
}
