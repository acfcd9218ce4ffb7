// Plain stand-in for NeoForge's mod loader (stubs/, not NeoForge's code): reads
// META-INF/neoforge.mods.toml, constructs the @Mod class with its mod bus and container, registers
// the client's @EventBusSubscriber classes, then fires registration and setup on the mod bus.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static List<ModContainer> mods;
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new LinkedHashMap<>();

    /** Loads the mods once per process; later calls return the same containers. */
    public static synchronized List<ModContainer> loadMods() {
        if (mods != null) return mods;
        Items.AIR.getDefaultMaxStackSize(); // vanilla items register first
        List<ModContainer> loaded = new ArrayList<>();
        try {
            URL toml = ModLoader.class.getClassLoader().getResource(MODS_TOML);
            if (toml == null) throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = scan(root);
            for (Config entry : readModEntries(toml)) {
                loaded.add(construct(entry.get("modId"), classes));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (ModContainer mod : loaded) fireSetup(mod.getEventBus());
        mods = loaded;
        return mods;
    }

    /** What each creative tab holds, as the tab contents event built it. */
    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs() { return CREATIVE_TABS; }

    private static List<Config> readModEntries(URL toml) throws IOException {
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            Config config = new TomlParser().parse(reader);
            return config.get("mods");
        }
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static ModContainer construct(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // Only subscribers whose dists include CLIENT are registered, so the stub always acts
            // as a client, whereas NeoForge checks the dist it is running on.
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for mod id " + modId);
        // Only an (IEventBus, ModContainer) constructor is accepted, while NeoForge also allows
        // other parameter sets, such as one with a Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        return container;
    }

    private static void fireSetup(IEventBus modBus) {
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            // Each mod's tab contents are gathered once, at load, into a shared static map,
            // whereas NeoForge fires this event whenever a tab's contents are built.
            CREATIVE_TABS.computeIfAbsent(tab, t -> new ArrayList<>()).addAll(modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
    }

    private ModLoader() {}
}
