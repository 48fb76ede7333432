// Stand-in for Minecraft 1.20.1's ItemStack (not the game's code): an item, a count, a tag and a
// custom hover name.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    private final ItemLike item;
    private int count = 1;
    @Nullable
    private CompoundTag tag;
    @Nullable
    private Component hoverName;

    public ItemStack(ItemLike item) {
        this.item = item;
    }

    /** getItem */
    public Item m_41720_() {
        return (Item) item;
    }

    /** getCount */
    public int m_41613_() {
        return count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        this.hoverName = name;
        return this;
    }

    /** hasCustomHoverName */
    public boolean m_41788_() {
        return hoverName != null;
    }

    /**
     * Stacks count as equal here when item, count, tag and hover name all match, unlike the game's
     * ItemStack, which keeps Object's identity equality.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && item == other.item && count == other.count
                && Objects.equals(tag, other.tag) && Objects.equals(hoverName, other.hoverName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, count, tag);
    }
}
