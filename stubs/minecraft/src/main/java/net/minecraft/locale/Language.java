// Stand-in for Minecraft's Language: en_us translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Language {
    /**
     * Starts empty, so every key shows as itself until load runs; Minecraft starts from its own
     * en_us.json.
     */
    private static Language instance = new Language(Map.of());
    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static Language getInstance() {
        return instance;
    }

    /** A missing key shows as the key itself. */
    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    /** Host's part: reads each namespace's en_us.json from the class path. */
    public static void load(ClassLoader loader, Collection<String> namespaces) {
        Map<String, String> storage = new HashMap<>();
        try {
            for (String namespace : namespaces)
                for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json")))
                    try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        storage.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        instance = new Language(storage);
    }
}
