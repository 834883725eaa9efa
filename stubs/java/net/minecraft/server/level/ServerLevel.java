// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.level.*;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, RegistryAccess registries, ResourceKey<Level> dimension) {
        super(registries, dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
}
