package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database: one tree in memory per process, whose values are
 * strings and whose inner nodes are maps ordered by key. The tree starts from the JSON seed file
 * that the system property firebase.database.seed names, or empty without one. A write replaces
 * the maps along its path, so a value once read never changes under its reader; listeners run on
 * the writer's thread, each time the value at their path differs from the one they last heard.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Watch> watches = new ArrayList<>();

    private static class Watch {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Watch(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty("firebase.database.seed");
            if (seed != null) {
                try {
                    instance.root = tree(new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read the database seed " + seed, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object get(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void set(String path, Object value) {
        root = with(root, keys(path), 0, tree(value));
        for (Watch watch : new ArrayList<>(watches)) {
            Object now = get(watch.query.path);
            if (!Objects.equals(now, watch.last)) {
                watch.last = now;
                watch.listener.onDataChange(new DataSnapshot(watch.query, now));
            }
        }
    }

    void watch(Query query, ValueEventListener listener) {
        Watch watch = new Watch(query, listener);
        watch.last = get(query.path);
        watches.add(watch);
        listener.onDataChange(new DataSnapshot(query, watch.last));
    }

    void unwatch(ValueEventListener listener) {
        watches.removeIf(watch -> watch.listener == listener);
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A written or seeded value as the tree keeps it: maps of strings, empty maps dropped. */
    private static Object tree(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                putTree(map, key, json.opt(key));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putTree(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            return String.valueOf(value);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object child = tree(value);
        if (child != null) {
            map.put(key, child);
        }
    }
}
