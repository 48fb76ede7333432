// Stand-in for Mixin's @At (not Mixin's code).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";
}
