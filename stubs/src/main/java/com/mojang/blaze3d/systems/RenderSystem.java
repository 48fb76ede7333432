// Stand-in for Blaze3D's RenderSystem (not the game's code): nothing is drawn here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    /**
     * Empty here; Blaze3D's version sets the shader colour.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
