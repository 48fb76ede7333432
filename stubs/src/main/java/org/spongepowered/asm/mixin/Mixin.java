// Stand-in for Mixin's @Mixin (not Mixin's code): nothing weaves here.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();

    boolean remap() default true;
}
