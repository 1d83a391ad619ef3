// Stand-in for Minecraft 1.21.1.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiConsumer;

public class Language {
    /**
     * Starts with no keys, so every key reads back as itself, while the game starts from its
     * bundled English file.
     */
    private static Language instance = new Language(Map.of());
    private final Map<String, String> storage;

    public Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static Language getInstance() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonObject json = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), JsonObject.class);
        // Values pass through unchanged, while the game first rewrites unsupported format codes to
        // %s.
        json.entrySet().forEach(entry -> output.accept(entry.getKey(), entry.getValue().getAsString()));
    }

    public String getOrDefault(String key) {
        return this.storage.getOrDefault(key, key);
    }
}
