// Stand-in for the Firebase Realtime Database client's Query: one in-memory tree per process,
// its listeners, and the events that a write sends them, posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Map<String, Object> ROOT = new TreeMap<>();
    private static final Map<ChildEventListener, String> CHILD_LISTENERS = new LinkedHashMap<>();
    private static final Map<ValueEventListener, String> VALUE_LISTENERS = new LinkedHashMap<>();

    final String path;

    Query(String path) {
        this.path = path;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        // Listeners are keyed by instance, so adding the same listener at a second path moves it
        // there, and removeEventListener drops it everywhere; the library tracks each location
        // separately.
        CHILD_LISTENERS.put(listener, path);
        final Map<String, DataSnapshot> children = new LinkedHashMap<>();
        // Children come in TreeMap string order, so "10" precedes "9"; the library puts keys that
        // parse as 32-bit integers first, in numeric order.
        for (Map.Entry<String, Object> child : children(path).entrySet()) {
            children.put(child.getKey(), snapshot(join(path, child.getKey()), child.getValue()));
        }
        post(() -> {
            String previous = null;
            for (Map.Entry<String, DataSnapshot> child : children.entrySet()) {
                listener.onChildAdded(child.getValue(), previous);
                previous = child.getKey();
            }
        });
        return listener;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        VALUE_LISTENERS.put(listener, path);
        final DataSnapshot snapshot = snapshot(path, get(path));
        post(() -> listener.onDataChange(snapshot));
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        CHILD_LISTENERS.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        VALUE_LISTENERS.remove(listener);
    }

    /** Writes data (a map, a plain value, or null to delete) at path and tells the listeners. */
    static void write(String path, Object data) {
        // The direct child of each child listener's node that the write touches, and its old value.
        Map<ChildEventListener, String> touched = new LinkedHashMap<>();
        Map<String, Object> before = new TreeMap<>();
        for (Map.Entry<ChildEventListener, String> entry : CHILD_LISTENERS.entrySet()) {
            String node = entry.getValue();
            // Only writes strictly below a child listener's node raise child events here; the
            // library also raises them when the node itself or an ancestor is overwritten.
            if (!path.equals(node) && under(path, node)) {
                String child = join(node, path.substring(node.isEmpty() ? 0 : node.length() + 1).split("/")[0]);
                touched.put(entry.getKey(), child);
                before.put(child, get(child));
            }
        }
        store(path, data);
        for (final Map.Entry<ChildEventListener, String> entry : touched.entrySet()) {
            final ChildEventListener listener = entry.getKey();
            final String child = entry.getValue();
            Object old = before.get(child);
            Object now = get(child);
            String key = child.substring(child.lastIndexOf('/') + 1);
            final String previous = children(CHILD_LISTENERS.get(listener)).lowerKey(key);
            // Each event carries the value as it is now, not as it is when the looper runs it.
            final DataSnapshot snapshot = snapshot(child, now == null ? old : now);
            if (now == null && old != null) {
                post(() -> listener.onChildRemoved(snapshot));
            } else if (now != null && old == null) {
                post(() -> listener.onChildAdded(snapshot, previous));
            } else if (now != null) {
                post(() -> listener.onChildChanged(snapshot, previous));
            }
        }
        for (final Map.Entry<ValueEventListener, String> entry : VALUE_LISTENERS.entrySet()) {
            String node = entry.getValue();
            if (under(path, node) || under(node, path)) {
                final DataSnapshot snapshot = snapshot(node, get(node));
                post(() -> entry.getKey().onDataChange(snapshot));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void store(String path, Object data) {
        Map<String, Object> node = ROOT;
        if (path.isEmpty()) {
            ROOT.clear();
            if (data instanceof Map) {
                ROOT.putAll((Map<String, Object>) data);
            }
            return;
        }
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (data == null) {
            // Parents emptied by a delete stay as empty maps, whereas the library prunes them to
            // null.
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], data);
        }
    }

    private static Object get(String path) {
        Object node = ROOT;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> children(String path) {
        Object node = get(path);
        return node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
    }

    private static DataSnapshot snapshot(String path, Object value) {
        return new DataSnapshot(new DatabaseReference(path), MAPPER.convertValue(value, Object.class));
    }

    private static boolean under(String path, String node) {
        return node.isEmpty() || (path + "/").startsWith(node + "/");
    }

    static String join(String parent, String child) {
        return parent.isEmpty() ? child : parent + "/" + child;
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
