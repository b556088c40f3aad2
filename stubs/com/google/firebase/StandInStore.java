// Stand-in for the Firebase SDK's local persistence: the one JSON file where the Auth, Firestore and
// Realtime Database stand-ins keep accounts and data, and the instances they share.
package com.google.firebase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class StandInStore {
    /** The store file, in the working directory. */
    public static final String FILE = "firebase_standin.json";
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, Object> instances = new HashMap<>();
    private static JsonObject root;
    private static long lastKey;

    private StandInStore() {}

    /** Forgets the instances and the loaded data, as a fresh process would; the file is read again on next use. */
    public static void reset() {
        instances.clear();
        root = null;
    }

    public static <T> T instance(Class<T> type, Supplier<T> make) {
        return type.cast(instances.computeIfAbsent(type, k -> make.get()));
    }

    /** The named top-level object of the store, loading the file on first use. */
    public static JsonObject section(String name) {
        if (root == null) {
            try {
                Path file = Path.of(FILE);
                root = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    public static void save() {
        try {
            Files.writeString(Path.of(FILE), GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The value as a JSON tree (objects by their fields), with each server timestamp made the time in ms: an
     * object whose one key is the SDK's marker.
     */
    public static JsonElement toJson(Object value, String marker) {
        return resolve(GSON.toJsonTree(value), marker);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** A new key that sorts after every key made before it. */
    public static String newKey() {
        // Keys are 'k' and a microsecond-scale count, not the 20-character push IDs the Realtime
        // Database makes. At 1000 ms the key is k1000000, and a second call in that millisecond
        // gives k1000001.
        lastKey = Math.max(System.currentTimeMillis() * 1000, lastKey + 1);
        return "k" + lastKey;
    }

    /** Orders values: missing or null first, numbers by value, the rest by their JSON text. */
    public static int compare(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull(), bNull = b == null || b.isJsonNull();
        if (aNull || bNull) return Boolean.compare(!aNull, !bNull);
        if (isNumber(a) && isNumber(b)) return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.toString().compareTo(b.toString());
    }

    private static boolean isNumber(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber();
    }

    private static JsonElement resolve(JsonElement e, String marker) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // The local clock's time is written at once, whereas Firebase fills in the server's
            // time when the write reaches the server.
            if (o.size() == 1 && o.has(marker)) return new JsonPrimitive(System.currentTimeMillis());
            for (String key : o.keySet().toArray(new String[0])) o.add(key, resolve(o.get(key), marker));
        }
        return e;
    }
}
