// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.player.*;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<CustomPacketPayload> received = new ArrayList<>();
    /**
     * Permission level and spectator state are plain fields here; Minecraft derives them from the
     * server's operator settings and the player's game mode.
     */
    public int permissionLevel;
    public boolean spectator;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name, int permissionLevel) {
        super(server.overworld(), uuid, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override public boolean isSpectator() { return spectator; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
}
