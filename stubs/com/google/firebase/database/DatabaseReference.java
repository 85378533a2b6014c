// Stand-in for the Firebase Realtime Database client: a list of the in-memory store, or one child of it.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long pushed;
    private final String key;

    DatabaseReference(String path, String key) {
        super(path);
        this.key = key;
    }

    //a new key that sorts after the ones before it
    public DatabaseReference push() {
        synchronized (store) {
            return child(String.format("-%019d", ++pushed));
        }
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path, key);
    }

    public void setValue(Object value) {
        Map<String, Object> fields = new HashMap<>();
        try {
            // Reads all instance fields, private ones too, while Firebase maps only public fields
            // and getters.
            for (Field f : value.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.put(f.getName(), f.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        change(fields);
    }

    public void removeValue() {
        change(null);
    }

    private void change(Map<String, Object> fields) {
        ArrayList<Query> changed = new ArrayList<>();
        synchronized (store) {
            if (key == null)
                store.remove(path);
            else if (fields == null)
                list(path).remove(key);
            else
                list(path).put(key, fields);
            for (Query q : watching) {
                if (q.path.equals(path))
                    changed.add(q);
            }
        }
        // Watchers run at once on the writing thread, while Firebase calls Android listeners on
        // the main thread.
        for (Query q : changed)
            q.deliver(q.watcher);
    }
}
