// Plain stand-in of the host's mod loader: finds the @Mod class, constructs it and fires the loading events in order.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInLoader
{
    private static final Logger LOGGER = LoggerFactory.getLogger(StandInLoader.class);
    /** Classes of the stand-in host itself, which share the class path root with the mod. */
    private static final List<String> HOST_PACKAGES = List.of("net.minecraft.", "net.minecraftforge.", "com.mojang.", "software.bernie.");
    private static StandInLoader instance;

    private final Dist dist;
    private final EventBus modBus = new EventBus();
    private final Map<Mod.EventBusSubscriber.Bus, List<Class<?>>> subscribers = new EnumMap<>(Mod.EventBusSubscriber.Bus.class);
    private final Path runDir = Paths.get(System.getProperty("user.dir"));
    private String modId;
    private Object mod;
    @Nullable
    private EntityRenderersEvent.RegisterRenderers renderers;

    private StandInLoader(Dist dist)
    {
        this.dist = dist;
        for (Mod.EventBusSubscriber.Bus bus : Mod.EventBusSubscriber.Bus.values()) this.subscribers.put(bus, new ArrayList<>());
    }

    /** Loads the mod the first time (once per JVM); later calls return the same loader, whatever dist they name. */
    public static synchronized StandInLoader load(Dist dist)
    {
        if (instance == null)
        {
            StandInLoader loader = new StandInLoader(dist);
            loader.start();
            instance = loader;
        }
        return instance;
    }

    /** The loader once load() has finished, else null. */
    @Nullable
    public static synchronized StandInLoader get()
    {
        return instance;
    }

    private void start()
    {
        ClassLoader classLoader = StandInLoader.class.getClassLoader();
        List<Class<?>> classes = modClasses(classLoader);
        // FML constructs every @Mod class that its mods.toml files list; this stub constructs only
        // the first @Mod class in class-name order, since the names come from a TreeSet.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class on the class path"));
        this.modId = modClass.getAnnotation(Mod.class).value();

        // 1. Construct the mod with its bus current.
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(this.modBus));
        ModLoadingContext.get().setActiveModId(this.modId);
        this.mod = construct(modClass);

        // 2. Subscribers beside the @Mod class, on the bus they name, for this dist.
        String prefix = modClass.getPackageName().isEmpty() ? "" : modClass.getPackageName() + ".";
        for (Class<?> cls : classes)
        {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge's automatic subscriber registration takes annotated classes from the whole mod
            // file; this stub registers only those in the @Mod class's package or below.
            if (sub == null || !cls.getName().startsWith(prefix)) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(this.modId)) continue;
            if (!Arrays.asList(sub.value()).contains(this.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? this.modBus : MinecraftForge.EVENT_BUS).register(cls);
            this.subscribers.get(sub.bus()).add(cls);
        }

        // 3. Registration, attributes, config, setup.
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) this.modBus.post(new RegisterEvent(registry));
        this.modBus.post(new EntityAttributeCreationEvent());
        for (ModConfig config : getConfigs())
        {
            readConfig(config, this.runDir);
            this.modBus.post(new ModConfigEvent.Loading(config));
        }
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        this.modBus.post(common);
        common.runQueuedWork();
        if (this.dist == Dist.CLIENT)
        {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            this.modBus.post(client);
            client.runQueuedWork();
            EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
            this.modBus.post(event);
            this.renderers = event;
        }
    }

    private static Object construct(Class<?> modClass)
    {
        try
        {
            return modClass.getDeclaredConstructor().newInstance();
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    /** Re-reads the configs from runDir/config and posts ModConfigEvent.Reloading for each. */
    public void reloadConfig(Path runDir)
    {
        // Forge reloads a config when it sees its file change; this stub reloads only when this
        // method is called.
        for (ModConfig config : getConfigs())
        {
            readConfig(config, runDir);
            this.modBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    /** runDir/config/<modid>-<type>.toml read with night-config when it exists; otherwise the spec's defaults stand. */
    private static void readConfig(ModConfig config, Path runDir)
    {
        // In Forge a SERVER config lives in each world's serverconfig folder and loads when a
        // server starts; this stub reads every type from runDir/config during loading.
        Path file = runDir.resolve("config").resolve(config.getFileName());
        CommentedConfig parsed = null;
        // Forge writes a missing file out with the spec's defaults; this stub writes nothing.
        if (Files.isRegularFile(file))
        {
            try (Reader reader = Files.newBufferedReader(file))
            {
                parsed = new TomlParser().parse(reader);
            }
            catch (IOException | ParsingException e)
            {
                LOGGER.warn("Cannot read config {}, keeping defaults: {}", file, e.getMessage());
            }
        }
        config.getSpec().load(parsed);
    }

    /** The non-host classes of the class path roots that hold META-INF/mods.toml (else of every class path directory), loaded without initialising them. */
    private static List<Class<?>> modClasses(ClassLoader classLoader)
    {
        Set<String> names = new TreeSet<>();
        try
        {
            Enumeration<URL> tomls = classLoader.getResources("META-INF/mods.toml");
            boolean found = tomls.hasMoreElements();
            while (tomls.hasMoreElements()) scanRoot(tomls.nextElement(), names);
            // FML finds mods only through mods.toml and scans their bytecode without loading
            // classes; this stub falls back to every class path directory when no mods.toml is
            // found and loads each named class uninitialised.
            if (!found)
                for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
                    if (Files.isDirectory(Paths.get(entry))) scanDir(Paths.get(entry), names);
        }
        catch (IOException | URISyntaxException e)
        {
            throw new IllegalStateException("Cannot scan the class path", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names)
        {
            if (HOST_PACKAGES.stream().anyMatch(name::startsWith) || name.endsWith("module-info") || name.endsWith("package-info")) continue;
            try
            {
                classes.add(Class.forName(name, false, classLoader));
            }
            catch (ClassNotFoundException | LinkageError e)
            {
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static void scanRoot(URL toml, Set<String> names) throws IOException, URISyntaxException
    {
        if (toml.getProtocol().equals("jar"))
        {
            String path = toml.getPath();
            try (JarFile jar = new JarFile(new File(new URI(path.substring(0, path.indexOf("!/"))))))
            {
                for (JarEntry entry : Collections.list(jar.entries()))
                    if (entry.getName().endsWith(".class")) names.add(entry.getName().replace('/', '.').replaceAll("\\.class$", ""));
            }
        }
        else
        {
            scanDir(Paths.get(toml.toURI()).getParent().getParent(), names);
        }
    }

    private static void scanDir(Path root, Set<String> names) throws IOException
    {
        try (Stream<Path> files = Files.walk(root))
        {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String relative = root.relativize(p).toString().replace(File.separatorChar, '.');
                names.add(relative.substring(0, relative.length() - ".class".length()));
            });
        }
    }

    public Dist getDist()
    {
        return this.dist;
    }

    public String getModId()
    {
        return this.modId;
    }

    public IEventBus getModBus()
    {
        return this.modBus;
    }

    /** The mod's configs (registered through ModLoadingContext). */
    public List<ModConfig> getConfigs()
    {
        List<ModConfig> configs = new ArrayList<>();
        for (ModConfig config : ModLoadingContext.get().getConfigs()) if (config.getModId().equals(this.modId)) configs.add(config);
        return configs;
    }

    /** The classes registered as @Mod.EventBusSubscriber on that bus. */
    public List<Class<?>> getSubscribers(Mod.EventBusSubscriber.Bus bus)
    {
        return Collections.unmodifiableList(this.subscribers.get(bus));
    }

    public List<SimpleChannel> getChannels()
    {
        return NetworkRegistry.getChannels();
    }

    /** Every entity type's renderer provider (empty unless loaded on the client). */
    public Map<EntityType<?>, EntityRendererProvider<?>> getRendererProviders()
    {
        return this.renderers == null ? Map.of() : this.renderers.getProviders();
    }

    @Nullable
    public EntityRendererProvider<?> getRendererProvider(EntityType<?> type)
    {
        return getRendererProviders().get(type);
    }
}
