// Stand-in for Minecraft's Options.
package net.minecraft.client;

import java.util.*;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public boolean hideGui;
}
