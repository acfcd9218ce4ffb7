// Plain stand-in for NeoForge's Dist (stubs/, not NeoForge's code).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
