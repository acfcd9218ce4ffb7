// Plain stand-in for Minecraft's NbtIo (stubs/, not the game's code): a gzipped binary form of
// CompoundTag (type byte, name, value; 0 ends a compound).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int END = 0, BYTE = 1, INT = 3, LONG = 4, COMPOUND = 10;

    /**
     * This stub writes the root's entries with no header, unlike Minecraft's NbtIo, which first
     * writes the root compound's type byte and its name. Files written by one therefore cannot be
     * read by the other.
     */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return read(in);
        }
    }

    private static void write(CompoundTag tag, DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> e : tag.values.entrySet()) {
            Object v = e.getValue();
            int type = v instanceof CompoundTag ? COMPOUND : v instanceof Long ? LONG : v instanceof Integer ? INT : BYTE;
            out.writeByte(type);
            out.writeUTF(e.getKey());
            switch (type) {
                case COMPOUND -> write((CompoundTag) v, out);
                case LONG -> out.writeLong((Long) v);
                case INT -> out.writeInt((Integer) v);
                default -> out.writeByte((Boolean) v ? 1 : 0);
            }
        }
        out.writeByte(END);
    }

    private static CompoundTag read(DataInputStream in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case COMPOUND -> read(in);
                case LONG -> in.readLong();
                case INT -> in.readInt();
                case BYTE -> in.readByte() != 0;
                default -> throw new IOException("Unknown tag type " + type);
            });
        }
        return tag;
    }

    private NbtIo() {}
}
