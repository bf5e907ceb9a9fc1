// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the
// in-memory tree that Query keeps.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    private static long pushes;

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(this.path, path));
    }

    /** A new child under a fresh key that sorts after the keys of earlier pushes. */
    public DatabaseReference push() {
        return child(String.format("-%015d%04d", System.currentTimeMillis(), pushes++ % 10000));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value's bean properties (null deletes); fails when it has none to store. */
    public Task<Void> setValue(Object value) {
        Object data;
        try {
            data = MAPPER.convertValue(value, Object.class);
        } catch (IllegalArgumentException e) {
            // Reports the failure through the returned task, whereas Firebase throws a
            // DatabaseException from setValue itself.
            return Tasks.forException(new DatabaseException(e.getMessage()));
        }
        write(path, data);
        return Tasks.forResult(null);
    }
}
