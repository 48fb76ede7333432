// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the game's code): a few vanilla entries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>("air");
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>("pig");
    /** MOB_EFFECT */
    public static final Registry<MobEffect> f_256974_ = new Registry<>();
    /** ATTRIBUTE */
    public static final Registry<Attribute> f_256951_ = new Registry<>();

    static {
        // Only these ids exist here; Minecraft registers every vanilla entry.
        for (String id : new String[] {"air", "diamond", "emerald"}) {
            f_257033_.register(id, new Item());
        }
        for (String id : new String[] {"pig", "zombie", "skeleton", "spider"}) {
            f_256780_.register(id, new EntityType<>());
        }
        for (String id : new String[] {"speed", "strength"}) {
            f_256974_.register(id, new MobEffect());
        }
        for (String id : new String[] {"generic.max_health", "generic.attack_damage"}) {
            f_256951_.register(id, new Attribute());
        }
    }
}
