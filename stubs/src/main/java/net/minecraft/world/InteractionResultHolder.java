// Plain stand-in for Minecraft's InteractionResultHolder (stubs/, not the game's code).
package net.minecraft.world;

public record InteractionResultHolder<T>(boolean consumed, T getObject) {
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(false, object); }
    public static <T> InteractionResultHolder<T> success(T object) { return new InteractionResultHolder<>(true, object); }
    /**
     * clientSide is ignored; Minecraft returns consume when it is false.
     */
    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean clientSide) { return success(object); }
}
