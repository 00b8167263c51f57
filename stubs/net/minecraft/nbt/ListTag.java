// Stand-in for Minecraft's ListTag: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    final List<Object> values = new ArrayList<>();
    int elementType = TAG_END;

    public int size() {
        return values.size();
    }

    public CompoundTag getCompound(int index) {
        return values.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean add(Tag tag) {
        elementType = NbtIo.typeOf(tag);
        return values.add(tag);
    }
}
