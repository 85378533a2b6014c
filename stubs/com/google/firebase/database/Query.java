// Stand-in for the Firebase Realtime Database client: a query over one list of the in-memory store,
// which holds each list's children by key, each child's values by field name. Listeners are called
// on the main thread, after the call that asked for them has returned.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    static final Map<String, TreeMap<String, Map<String, Object>>> store = new HashMap<>();
    static final List<Query> watching = new ArrayList<>();

    final String path;
    private String orderBy;
    private Object equal;
    private int last = Integer.MAX_VALUE;
    ValueEventListener watcher;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderBy = orderBy;
        q.equal = equal;
        q.last = last;
        return q;
    }

    public Query orderByChild(String name) {
        Query q = copy();
        q.orderBy = name;
        return q;
    }

    /**
     * Takes any n, even zero or a second limit, where the real client throws
     * IllegalArgumentException.
     */
    public Query limitToLast(int n) {
        Query q = copy();
        q.last = n;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Query q = copy();
        q.watcher = listener;
        synchronized (store) {
            watching.add(q);
        }
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (store) {
            for (int i = watching.size() - 1; i >= 0; i--) {
                if (watching.get(i).watcher == listener && watching.get(i).path.equals(path))
                    watching.remove(i);
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /**
     * Only onDataChange is ever called here; onCancelled, which the real client calls when a read
     * is refused, never is.
     */
    void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    static TreeMap<String, Map<String, Object>> list(String path) {
        if (!store.containsKey(path))
            store.put(path, new TreeMap<String, Map<String, Object>>());
        return store.get(path);
    }

    private DataSnapshot snapshot() {
        List<DataSnapshot> children = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, Map<String, Object>> e : list(path).entrySet()) {
                if (equal == null || equal.equals(e.getValue().get(orderBy)))
                    children.add(new DataSnapshot(new DatabaseReference(path, e.getKey()), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    Object x = a.value.get(orderBy), y = b.value.get(orderBy);
                    if (x == null || y == null)
                        return x == null ? (y == null ? 0 : -1) : 1;
                    // A number and a string compare as text here, whereas the real client sorts
                    // every number before every string.
                    if (x instanceof Number && y instanceof Number)
                        return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
                    return x.toString().compareTo(y.toString());
                }
            });
        }
        return new DataSnapshot(new DatabaseReference(path, null), null,
                children.subList(Math.max(0, children.size() - last), children.size()));
    }
}
