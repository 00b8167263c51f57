// Stand-in for Minecraft's HolderLookup: the registries handed to saved data; nothing here reads them.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
