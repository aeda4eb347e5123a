// Stand-in for the NeoForge loader and the game's start: loads the mod found on the classpath and runs a server.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class StandInLauncher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    /** Arguments: --client for a client (else a dedicated server), and the ticks to run (100 if none). */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        Dist dist = Arrays.asList(args).contains("--client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        int ticks = Arrays.stream(args).filter(arg -> arg.matches("\\d+")).mapToInt(Integer::parseInt).findFirst().orElse(100);
        MinecraftServer server = start(dist);
        server.runTicks(ticks);
        LogManager.getLogger().info("Server ran {} ticks; stopping", server.getTickCount());
    }

    public static MinecraftServer start(Dist dist) throws Exception {
        Logger log = LogManager.getLogger();
        FMLEnvironment.dist = dist;
        Items.bootstrap();
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        URI toml = loader.getResource(MODS_TOML).toURI();
        Path root = "jar".equals(toml.getScheme())
                ? FileSystems.newFileSystem(toml, Map.of()).getPath("/")
                : Path.of(toml).getParent().getParent();
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve(MODS_TOML)));
        modIdLine.find();
        String modId = modIdLine.group(1);
        List<Class<?>> classes = new ArrayList<>();
        for (Path file : walk(root, ".class")) {
            String name = root.relativize(file).toString().replace('/', '.');
            classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
        }

        ModContainer container = new ModContainer();
        ModList.get().add(modId, container);
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor(IEventBus.class).newInstance(modBus);
                log.info("Constructed {}", type.getName());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                // Each class goes whole to one bus: the mod bus if any of its listeners takes a
                // mod-bus event, and the game bus otherwise.
                boolean modBusEvents = Arrays.stream(type.getMethods()).anyMatch(method -> method.isAnnotationPresent(SubscribeEvent.class)
                        && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]));
                (modBusEvents ? modBus : NeoForge.EVENT_BUS).register(type);
                log.info("Registered {} on the {} bus", type.getName(), modBusEvents ? "mod" : "game");
            }
        }

        // Only these lifecycle events are posted, in this order, and setup events such as
        // FMLCommonSetupEvent never fire. Configs take their defaults and are not read from files.
        modBus.post(new RegisterEvent());
        container.getConfigs().values().forEach(ModConfigSpec::load);
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            new Minecraft(new LocalPlayer(new Level(true), "Player"));
        }
        log.info("{} registered {} items, entity types {}, recipe serializers {}, configs {}", modId, ids(BuiltInRegistries.ITEM, modId).size(),
                ids(BuiltInRegistries.ENTITY_TYPE, modId), ids(BuiltInRegistries.RECIPE_SERIALIZER, modId), container.getConfigs().keySet());

        MinecraftServer server = new MinecraftServer();
        // Only JSON files whose parent folder is named recipe are read. Each is decoded by the
        // codec of its type's serializer and added in file-walk order.
        for (Path file : walk(root.resolve("data"), ".json")) {
            if (file.getParent().getFileName().toString().equals("recipe")) {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                Identifier type = Identifier.parse(json.get("type").getAsString());
                server.getRecipeManager().add((CustomRecipe) BuiltInRegistries.RECIPE_SERIALIZER.get(type).orElseThrow().value().codec().decode(json));
                log.info("Loaded recipe {} of type {}", root.relativize(file), type);
            }
        }
        return server;
    }

    private static List<Path> walk(Path folder, String suffix) throws IOException {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(path -> path.toString().endsWith(suffix)).toList();
        }
    }

    private static List<String> ids(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).map(Identifier::getPath).toList();
    }
}
