// Stand-in for the Firebase Realtime Database client's DataSnapshot: the value at a path when an
// event was sent.
package com.google.firebase.database;

/**
 * Offers no child access, unlike Firebase's DataSnapshot, which has getChildren and child.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** The stored properties read back into the class asked for. */
    public <T> T getValue(Class<T> valueType) {
        try {
            return Query.MAPPER.convertValue(value, valueType);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException(e.getMessage());
        }
    }
}
