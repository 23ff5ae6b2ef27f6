// Stand-in for the host's MinecraftServer (Minecraft/Forge are not served here): one server over a world folder.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache;
    private Commands commands;
    private int tickCount;
    private boolean running;

    /** A server over the world folder (made when missing), with its overworld; start() loads and starts it. */
    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder.toAbsolutePath().normalize();
        try {
            Files.createDirectories(this.worldFolder);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create the world folder " + this.worldFolder, e);
        }
        this.profileCache = new GameProfileCache(this.worldFolder.resolve("usercache.json"));
        this.playerList = new PlayerList(this);
        this.levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, this.worldFolder));
    }

    /** Starts the server: levels load, commands are built, Host.server is set, ServerStartedEvent. */
    public void start() {
        for (ServerLevel level : this.levels.values()) {
            level.loadLevel();
        }
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED);
        this.running = true;
        standin.Host.server = this;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One server tick: ServerTickEvent START, every level ticks, ServerTickEvent END. */
    public void tickServer() {
        this.tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (ServerLevel level : new ArrayList<>(this.levels.values())) {
            level.m_8793_(() -> true);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    /** Saves every level (its dirty SavedData, level.dat and blocks) and the profile cache. */
    public void saveEverything() {
        for (ServerLevel level : this.levels.values()) {
            level.saveLevel();
        }
        this.profileCache.m_11006_();
    }

    /** Stops the server: ServerStoppingEvent, every player logs out, everything is saved. */
    public void stopServer() {
        if (!this.running) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        this.playerList.m_11313_();
        this.saveEverything();
        this.running = false;
        if (standin.Host.server == this) {
            standin.Host.server = null;
        }
    }

    /** getWorldPath: a path under the world folder. */
    public Path m_129843_(LevelResource resource) {
        return this.worldFolder.resolve(resource.m_78187_()).normalize();
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return this.levels.get(Level.f_46428_);
    }

    /** getAllLevels. */
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(this.levels.values());
    }

    /** isSingleplayerOwner: the one-process game's owner is its client's player. */
    public boolean m_7779_(com.mojang.authlib.GameProfile profile) {
        return standin.Host.clientPlayer != null && standin.Host.clientPlayer.m_36316_().getId().equals(profile.getId());
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return this.playerList;
    }

    /** getProfileCache. */
    public GameProfileCache m_129927_() {
        return this.profileCache;
    }

    /** registryAccess. */
    public RegistryAccess.Frozen m_206579_() {
        return BuiltInRegistries.ACCESS;
    }

    /** getCommands. */
    public Commands m_129892_() {
        if (this.commands == null) {
            throw new IllegalStateException("The server has not started");
        }
        return this.commands;
    }

    /** createCommandSourceStack: the console at level 4. */
    public CommandSourceStack m_129893_() {
        return CommandSourceStack.forServer(this, this.m_129783_());
    }

    /** getTickCount. */
    public int m_129921_() {
        return this.tickCount;
    }
}
