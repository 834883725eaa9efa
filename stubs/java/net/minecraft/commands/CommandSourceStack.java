// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

public class CommandSourceStack {
    public final List<Component> failures = new ArrayList<>();
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public boolean hasPermission(int level) { return player.hasPermissions(level); }
    public MinecraftServer getServer() { return player.server; }
    /**
     * Stores the failure instead of sending it to the source.
     */
    public void sendFailure(Component message) { failures.add(message); }
}
