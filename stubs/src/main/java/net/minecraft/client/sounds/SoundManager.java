// Plain stand-in for Minecraft's SoundManager (stubs/, not the game's code): no audio; a played
// sound is printed, and one that its namespace's sounds.json does not define gets a warning.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Nothing is heard in this stub, unlike the game's SoundManager, which plays the sound as audio. A
 * known sound is only passed to the consumer as a line of text with its pitch, and its volume is
 * ignored.
 */
public class SoundManager {
    private final Map<String, Set<String>> defined = new HashMap<>();
    private final Consumer<String> out;

    public SoundManager(Consumer<String> out) {
        this.out = out;
    }

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        if (!definedIn(id.getNamespace()).contains(id.getPath())) {
            out.accept("[warning] Unable to play unknown soundEvent: " + id);
            return;
        }
        out.accept(String.format(Locale.ROOT, "[sound] %s (pitch %.2f)", id, sound.getPitch()));
    }

    private Set<String> definedIn(String namespace) {
        return defined.computeIfAbsent(namespace, ns -> {
            Set<String> names = new HashSet<>();
            try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + ns + "/sounds.json")) {
                if (in != null) {
                    names.addAll(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return names;
        });
    }
}
