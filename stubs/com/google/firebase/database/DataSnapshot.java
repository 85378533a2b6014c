// Stand-in for the Firebase Realtime Database client: what a query or one child held when it was read.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    final Map<String, Object> value;
    private final List<DataSnapshot> children;

    DataSnapshot(DatabaseReference ref, Map<String, Object> value, List<DataSnapshot> children) {
        this.ref = ref;
        this.value = value;
        this.children = children;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public boolean exists() {
        return value != null || !children.isEmpty();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    //a new object filled from the kept values
    public <T> T getValue(Class<T> type) {
        // Firebase skips keys with no matching field and returns null for no data, whereas this
        // throws in both cases.
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> e : value.entrySet()) {
                Field f = type.getDeclaredField(e.getKey());
                f.setAccessible(true);
                f.set(object, e.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
