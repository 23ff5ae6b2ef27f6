// Stand-in host start: loads the mod as Forge does, runs a server on a world folder, logs players in, ticks.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.AutomaticEventSubscriber;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.GameData;

public final class Boot {
    /** The mods found and constructed, by their @Mod id; loading happens once per process. */
    public static final List<Object> MODS = new ArrayList<>();
    /** Half the side of the flat stone floor laid at y=63 around spawn in a new world. */
    private static final int FLOOR_RADIUS = 48;

    /** Steps 1 and 2 of the start: find and construct the mod, fire registration and setup events. */
    public static synchronized void loadMods() {
        if (!MODS.isEmpty()) {
            return;
        }
        SoundEvents.bootstrap();
        ParticleTypes.bootstrap();
        Items.bootstrap();
        Attributes.bootstrap();
        MobEffects.bootstrap();
        EntityType.bootstrap();
        List<Class<?>> classes = modClasses();
        final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        String modId = "minecraft";
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                modId = mod.value();
                AutomaticEventSubscriber.inject(classes, mod.value());
                try {
                    MODS.add(type.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot construct the mod " + type.getName(), e);
                }
            }
        }
        GameData.postRegisterEvents(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        // Common and client setup are posted one after the other on the calling thread, each
        // followed at once by its enqueued work, and the client events fire in the same process as
        // the server; Forge dispatches these setup events in parallel across mods and fires client
        // events only on a physical client.
        setup(modBus, new FMLCommonSetupEvent());
        Minecraft minecraft = Minecraft.m_91087_();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new RegisterGuiOverlaysEvent(modId));
        setup(modBus, new FMLClientSetupEvent());
    }

    private static void setup(final IEventBus bus, final ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    /** Every class under the classpath root that holds META-INF/mods.toml: the mod's own classes. */
    private static List<Class<?>> modClasses() {
        // The mod is taken to be the classpath folder that holds META-INF/mods.toml, and every
        // .class file under it is loaded as one of its classes; Forge instead finds mods in jars
        // and folders through its own mod discovery.
        URL toml = Boot.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            Boot.class.getClassLoader()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    /** Step 3: starts a server on the world folder (a new world gets a flat stone floor at y=63). */
    public static MinecraftServer startServer(final Path world) {
        loadMods();
        Minecraft.resetInstance();
        boolean fresh = !Files.exists(world.resolve("level.dat"));
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        if (fresh) {
            ServerLevel level = server.m_129783_();
            for (int x = -FLOOR_RADIUS; x < FLOOR_RADIUS; x++) {
                for (int z = -FLOOR_RADIUS; z < FLOOR_RADIUS; z++) {
                    level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 2);
                }
            }
        }
        return server;
    }

    /** Step 4: a player logs in; the first one becomes the client's player. */
    public static ServerPlayer login(final String name) {
        MinecraftServer server = Host.server;
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(id, name));
        new ServerGamePacketListenerImpl(server, player);
        if (Host.clientPlayer == null) {
            Host.clientPlayer = player;
            Minecraft minecraft = Minecraft.m_91087_();
            ClientLevel clientLevel = new ClientLevel(level);
            minecraft.f_91073_ = clientLevel;
            minecraft.f_91074_ = new LocalPlayer(clientLevel, player, new ClientPacketListener());
        }
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** Lets time run: each tick the server ticks, then the client tick is posted around the client's own. */
    public static void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            Host.server.tickServer();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            Minecraft.m_91087_().tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Stops the server (ServerStoppingEvent, players log out, everything saved); the client leaves the world. */
    public static void stop() {
        if (Host.server != null) {
            Host.server.stopServer();
        }
        Host.server = null;
        Host.clientPlayer = null;
        Host.SHOWN.clear();
        Minecraft.resetInstance();
    }
}
