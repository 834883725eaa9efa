// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registries, ResourceKey<Level> dimension) { super(registries, dimension, true); }
}
