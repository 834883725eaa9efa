// Stand-in for Minecraft's LocalPlayer: messages to it are printed.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<String> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
