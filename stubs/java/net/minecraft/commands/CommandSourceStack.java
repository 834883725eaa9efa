// Stand-in for Minecraft's CommandSourceStack: a player running a command; failures are recorded.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final List<Component> failures = new ArrayList<>();
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public boolean hasPermission(int level) { return player.hasPermissions(level); }
    public MinecraftServer getServer() { return player.server; }
    public void sendFailure(Component message) { failures.add(message); }
}
