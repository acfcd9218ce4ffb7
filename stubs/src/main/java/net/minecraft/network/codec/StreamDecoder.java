// Plain stand-in for Minecraft's StreamDecoder (stubs/, not the game's code).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
