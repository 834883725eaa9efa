// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;

public class LocalPlayer extends Player {
    public final List<String> messages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Records and prints the text instead of displaying it.
        messages.add(message.getString());
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
