// Stand-in for Minecraft 1.20.1's BlockPos (not the game's code): a whole-number position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    /** containing: the block that holds the point */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public int m_123341_() {
        return x;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    /** getZ */
    public int m_123343_() {
        return z;
    }
}
