// Stand-in for Minecraft 1.20.1's Level (not the game's code). A plain Level is not a server
// level, as a client's is. It holds the solid blocks and the entities added to it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Level {
    /** Host side: the blocks an entity cannot stand in. */
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    /** Host side: every entity added through m_7967_. */
    public final List<Entity> entities = new ArrayList<>();

    /** noCollision: false when the entity's position lies in a solid block */
    public boolean m_45786_(Entity entity) {
        return !solidBlocks.contains(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // Adds on any level, while in the game only a server level adds and others return false.
        return entities.add(entity);
    }
}
