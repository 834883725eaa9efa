// Stand-in for Minecraft's integrated server.
package net.minecraft.server;

import java.nio.file.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class MinecraftServer {
    private final Path directory;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path directory, RegistryAccess registries) {
        this.directory = directory;
        overworld = new ServerLevel(this, registries, Level.OVERWORLD);
    }

    public Path getServerDirectory() { return directory; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    public void tickServer() {
        // Ticks only the overworld; Minecraft ticks every loaded level.
        tickCount++;
        overworld.tickTime();
        for (Entity entity : overworld.getAllEntities()) entity.tick();
    }
}
