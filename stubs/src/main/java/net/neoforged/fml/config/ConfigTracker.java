// Plain stand-in for NeoForge's ConfigTracker (stubs/, not NeoForge's code).
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Loads a set of configs from TOML files in one folder, keeps their values live, and reloads a
 * file when it changes on disk (checkForChanges(), meant to be called every tick).
 */
public class ConfigTracker {
    private record Stamp(FileTime modified, long size) {}

    private final Path folder;
    private final List<ModConfig> configs;
    private final Map<ModConfig, Stamp> loaded = new LinkedHashMap<>();

    public ConfigTracker(Path folder, List<ModConfig> configs) {
        this.folder = folder;
        this.configs = List.copyOf(configs);
    }

    /** Reads (or creates with defaults) every config file, then posts ModConfigEvent.Loading. */
    public void loadAll() {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config folder " + folder, e);
        }
        for (ModConfig config : configs) {
            Path file = folder.resolve(config.getFileName());
            try {
                read(config, file);
            } catch (ParsingException e) {
                Path backup = file.resolveSibling(file.getFileName() + ".bak");
                System.err.println("[ConfigTracker] " + file + " is not valid TOML (" + e.getMessage()
                        + "); moved to " + backup.getFileName() + " and rewritten with defaults");
                try {
                    Files.move(file, backup, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException io) {
                    throw new UncheckedIOException("Cannot back up " + file, io);
                }
                read(config, file);
            }
            config.setFullPath(file);
            config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Re-reads every loaded file whose modified time or size changed, posting ModConfigEvent.Reloading. */
    public void checkForChanges() {
        for (Map.Entry<ModConfig, Stamp> entry : loaded.entrySet()) {
            ModConfig config = entry.getKey();
            Path file = config.getFullPath();
            Stamp now = stamp(file);
            if (now == null || now.equals(entry.getValue())) {
                continue; // unchanged, or deleted (keep the values we have)
            }
            try {
                read(config, file);
            } catch (ParsingException e) {
                System.err.println("[ConfigTracker] " + file + " is not valid TOML (" + e.getMessage()
                        + "); keeping the previous values");
                entry.setValue(now);
                continue;
            }
            config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    /** Makes every config unreadable again; get() fails until the next loadAll(). */
    public void unloadAll() {
        for (ModConfig config : loaded.keySet()) {
            config.getSpec().unload();
            config.setFullPath(null);
        }
        loaded.clear();
    }

    /** Reads {@code file} (if present), corrects it against the spec, saves it if needed, makes it live. */
    private void read(ModConfig config, Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create folder for " + file, e);
        }
        boolean exists = Files.exists(file);
        try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            if (exists) {
                data.load();
            }
            if (config.getSpec().correct(data) || !exists) {
                if (exists) {
                    System.err.println("[ConfigTracker] Corrected invalid or missing values in " + file);
                }
                data.save();
            }
            config.getSpec().acceptConfig(data);
        }
        loaded.put(config, stamp(file));
    }

    private static Stamp stamp(Path file) {
        try {
            return new Stamp(Files.getLastModifiedTime(file), Files.size(file));
        } catch (NoSuchFileException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read attributes of " + file, e);
        }
    }
}
