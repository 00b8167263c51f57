/*
 * Totals the currency value of the inventory sections chosen by the INCLUDE_MAIN, INCLUDE_OFFHAND
 * and INCLUDE_ARMOR config flags. onlineValue reads a live player's item stacks. offlineValue
 * reads the same sections from the player's compressed NBT save file by slot number. Both price
 * items through CurrencyValueResolver.
 */
package com.velrilor.numilb.service;

import com.velrilor.numilb.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class InventoryValueScanner {

    public long onlineValue(ServerPlayer player) {
        long sum = 0L;
        if (Config.INCLUDE_MAIN.get()) {
            for (ItemStack stack : player.getInventory().items) {
                sum += stackValue(stack);
            }
        }
        if (Config.INCLUDE_OFFHAND.get()) {
            for (ItemStack stack : player.getInventory().offhand) {
                sum += stackValue(stack);
            }
        }
        if (Config.INCLUDE_ARMOR.get()) {
            for (ItemStack stack : player.getInventory().armor) {
                sum += stackValue(stack);
            }
        }
        return sum;
    }

    public long offlineValue(Path playerDataDir, UUID uuid) throws IOException {
        Path file = playerDataDir.resolve(uuid + ".dat");
        // A player with no save file counts as zero, while read and decompression errors propagate
        // as IOException.
        if (!Files.exists(file)) {
            return 0L;
        }
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        ListTag inventory = root.getList("Inventory", Tag.TAG_COMPOUND);
        long sum = 0L;
        for (int i = 0; i < inventory.size(); i++) {
            CompoundTag itemTag = inventory.getCompound(i);
            int slot = itemTag.getByte("Slot");
            if (!includeSlot(slot)) {
                continue;
            }
            String itemId = itemTag.getString("id");
            // Newer saves store the count as an int under "count" and older ones as a byte under
            // "Count". When neither is present the count reads as 0, and the item adds nothing.
            int count = itemTag.contains("count", Tag.TAG_INT) ? itemTag.getInt("count") : itemTag.getByte("Count");
            sum += CurrencyValueResolver.valueOf(itemId, count);
        }
        return sum;
    }

    private static boolean includeSlot(int slot) {
        // In the saved slot numbering, slots 0 to 35 are the main inventory and 100 to 103 are the
        // armor slots.
        if (Config.INCLUDE_MAIN.get() && slot >= 0 && slot <= 35) {
            return true;
        }
        if (Config.INCLUDE_ARMOR.get() && slot >= 100 && slot <= 103) {
            return true;
        }
        // The offhand slot is stored as 150, which reads back as -106 from a signed byte
        return Config.INCLUDE_OFFHAND.get() && (slot == -106 || slot == 150);
    }

    private static long stackValue(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0L;
        }
        // orElseThrow throws if the item holder has no registry key, which aborts the whole
        // onlineValue call.
        return CurrencyValueResolver.valueOf(stack.getItemHolder().unwrapKey().orElseThrow().location().toString(), stack.getCount());
    }
}
