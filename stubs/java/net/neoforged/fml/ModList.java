// Stand-in for FML's ModList.
package net.neoforged.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private List<String> ids = List.of();

    public static ModList get() { return INSTANCE; }
    /**
     * FML fills this from discovered mods; here the list is set directly.
     */
    public void setIds(List<String> ids) { this.ids = List.copyOf(ids); }
    public List<String> ids() { return ids; }
    public boolean isLoaded(String id) { return ids.contains(id); }
}
