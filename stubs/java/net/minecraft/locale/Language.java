// Stand-in for Minecraft's Language: the en_us strings of the loaded mods.
package net.minecraft.locale;

import java.io.*;
import java.nio.charset.*;
import java.util.*;
import com.google.gson.*;
import net.neoforged.fml.*;

public final class Language {
    private static Map<String, String> strings;

    /**
     * Static and limited to mods' en_us files, loaded once; Minecraft's is an instance method on
     * Language.getInstance().
     */
    public static synchronized String getOrDefault(String key) {
        if (strings == null) {
            strings = new HashMap<>();
            for (String mod : ModList.get().ids()) {
                InputStream in = Language.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json");
                if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
        return strings.getOrDefault(key, key);
    }
}
