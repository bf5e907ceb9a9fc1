// Stand-in for the Firebase Realtime Database client's DatabaseError. The in-memory database
// cancels no listener, so nothing makes one here.
package com.google.firebase.database;

/**
 * Lacks getMessage and getCode, which Firebase's DatabaseError has.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
