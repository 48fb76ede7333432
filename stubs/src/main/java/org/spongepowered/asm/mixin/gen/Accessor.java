// Stand-in for Mixin's @Accessor (not Mixin's code).
package org.spongepowered.asm.mixin.gen;

public @interface Accessor {
    String value() default "";

    boolean remap() default true;
}
