package dev.calrivan.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.calrivan.BodyPart;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Rule key to damage values. Keys are "default" or a kind prefix followed by a resource id, e.g.
 * "item:minecraft:bow"; the namespace may be left out.
 */
public record DamageTable(Map<String, DamageValues> rules) {
    /** The built-in table: the "default" rule with the built-in values. */
    public static final DamageTable DEFAULT = new DamageTable(Map.of("default", DamageValues.DEFAULT));
    private static final Pattern KEY = Pattern.compile("(item|projectile|damage_type|gwo):([a-z0-9_.-]+:)?[a-z0-9_./-]+");

    public static boolean validKey(String key) {
        return key.length() <= 256 && (key.equals("default") || KEY.matcher(key).matches());
    }

    /** Throws IllegalArgumentException naming the rule when a key or value is bad. */
    public static DamageTable parse(String json) {
        Map<String, DamageValues> rules = new TreeMap<>();
        for (Map.Entry<String, JsonElement> rule : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            String key = rule.getKey();
            if (!validKey(key) || !rule.getValue().isJsonObject())
                throw new IllegalArgumentException("规则 " + key + " 格式错误");
            JsonObject object = rule.getValue().getAsJsonObject();
            float[] values = new float[6];
            for (BodyPart part : BodyPart.values()) {
                JsonElement value = object.get(part.name().toLowerCase(Locale.ROOT));
                if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber())
                    throw new IllegalArgumentException("规则 " + key + " 缺少数值 " + part.name().toLowerCase(Locale.ROOT));
                values[part.ordinal()] = value.getAsFloat();
            }
            DamageValues damage = new DamageValues(values[0], values[1], values[2], values[3], values[4], values[5]);
            if (!damage.valid()) throw new IllegalArgumentException("规则 " + key + " 的伤害必须是 0–10000 的有限数值");
            rules.put(key, damage);
        }
        return new DamageTable(rules);
    }

    /** The inverse of parse: the text of the config file and of Messages.Config. */
    public String json() {
        JsonObject root = new JsonObject();
        new TreeMap<>(rules).forEach((key, values) -> {
            JsonObject object = new JsonObject();
            for (BodyPart part : BodyPart.values()) object.addProperty(part.name().toLowerCase(Locale.ROOT), values.get(part));
            root.add(key, object);
        });
        return new GsonBuilder().setPrettyPrinting().create().toJson(root);
    }

    /** The values of the first key that has a rule, else of "default", else the built-in ones. */
    public DamageValues resolve(List<String> keys) {
        for (String key : keys) if (rules.containsKey(key)) return rules.get(key);
        return rules.getOrDefault("default", DamageValues.DEFAULT);
    }
}
