// Plain stand-in for Minecraft's Component (stubs/, not the game's code): literal or translatable
// text, resolved through the language files when read.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, null, new Object[0]); }
    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }
    public static Component empty() { return literal(""); }

    /** The text as the player reads it; a translatable key missing from the language files reads as itself. */
    public String getString() {
        if (key == null) return text;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        String format = Language.getInstance().getOrDefault(key);
        return resolved.length == 0 ? format : String.format(format, resolved);
    }

    @Override public String toString() { return getString(); }
}
