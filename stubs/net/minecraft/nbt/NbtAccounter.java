// Stand-in for Minecraft's NbtAccounter: the read size limit; only the unlimited one is used.
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
