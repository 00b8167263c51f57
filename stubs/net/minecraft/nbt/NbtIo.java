// Stand-in for Minecraft's NbtIo: reads and writes gzip'd binary NBT files, as player and world data files are.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * The accounter is ignored here, whereas Minecraft charges each read against its size and
     * depth limits.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound: " + file);
            }
            in.readUTF();
            return (CompoundTag) read(in, Tag.TAG_COMPOUND);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            write(out, tag);
        }
    }

    static int typeOf(Object value) {
        return value instanceof Byte ? Tag.TAG_BYTE : value instanceof Short ? Tag.TAG_SHORT : value instanceof Integer ? Tag.TAG_INT
                : value instanceof Long ? Tag.TAG_LONG : value instanceof Float ? Tag.TAG_FLOAT : value instanceof Double ? Tag.TAG_DOUBLE
                : value instanceof byte[] ? Tag.TAG_BYTE_ARRAY : value instanceof String ? Tag.TAG_STRING : value instanceof ListTag ? Tag.TAG_LIST
                : value instanceof CompoundTag ? Tag.TAG_COMPOUND : value instanceof int[] ? Tag.TAG_INT_ARRAY : Tag.TAG_LONG_ARRAY;
    }

    private static Object read(DataInput in, int type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return in.readByte();
            case Tag.TAG_SHORT: return in.readShort();
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_LONG: return in.readLong();
            case Tag.TAG_FLOAT: return in.readFloat();
            case Tag.TAG_DOUBLE: return in.readDouble();
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_BYTE_ARRAY: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                return ints;
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) longs[i] = in.readLong();
                return longs;
            }
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                list.elementType = in.readByte();
                for (int i = in.readInt(); i > 0; i--) list.values.add(read(in, list.elementType));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, read(in, t));
                }
                return tag;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }

    private static void write(DataOutput out, Object value) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Short s) out.writeShort(s);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof Float f) out.writeFloat(f);
        else if (value instanceof Double d) out.writeDouble(d);
        else if (value instanceof String s) out.writeUTF(s);
        else if (value instanceof byte[] bytes) {
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof int[] ints) {
            out.writeInt(ints.length);
            for (int i : ints) out.writeInt(i);
        } else if (value instanceof long[] longs) {
            out.writeInt(longs.length);
            for (long l : longs) out.writeLong(l);
        } else if (value instanceof ListTag list) {
            out.writeByte(list.elementType);
            out.writeInt(list.size());
            for (Object element : list.values) write(out, element);
        } else {
            for (Map.Entry<String, Object> entry : ((CompoundTag) value).values.entrySet()) {
                out.writeByte(typeOf(entry.getValue()));
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
            out.writeByte(Tag.TAG_END);
        }
    }
}
