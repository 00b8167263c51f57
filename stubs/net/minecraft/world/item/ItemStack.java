// Stand-in for Minecraft's ItemStack: an item id and a count.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    private final Holder<ItemStack> item;
    private final int count;

    public ItemStack(String itemId, int count) {
        this.item = new Holder<>(new ResourceKey<>(ResourceLocation.parse(itemId)));
        this.count = count;
    }

    public boolean isEmpty() {
        // Any id whose path is air counts as empty here, while Minecraft checks only
        // minecraft:air.
        return count <= 0 || item.key().location().path().equals("air");
    }

    public int getCount() {
        return count;
    }

    public Holder<ItemStack> getItemHolder() {
        return item;
    }
}
