// Plain stand-in for Minecraft's KeyMapping (stubs/, not the game's code): a press counts as a
// click that the game's tick consumes.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public static void register(KeyMapping key) { REGISTERED.add(key); }

    /** The game calls this for a key press outside screens; every registered mapping on that key clicks. */
    public static void click(int keyCode) {
        for (KeyMapping key : REGISTERED) if (key.keyCode == keyCode) key.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }
}
