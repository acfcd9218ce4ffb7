// Plain stand-in for Mojang's InputConstants (stubs/, not Mojang's code).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE
    }

    private InputConstants() {}
}
