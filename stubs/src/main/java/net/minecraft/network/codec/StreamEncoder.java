// Plain stand-in for Minecraft's StreamEncoder (stubs/, not the game's code).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
