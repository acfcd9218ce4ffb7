// Plain stand-in for NeoForge's ModConfig (stubs/, not NeoForge's code).
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One config file registered by a mod: its type, spec and file name. */
public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private volatile Path fullPath;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public ModConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    /** The file the config was loaded from, or null while it is not loaded. */
    public Path getFullPath() { return fullPath; }

    ModContainer getContainer() { return container; }

    void setFullPath(Path fullPath) { this.fullPath = fullPath; }
}
