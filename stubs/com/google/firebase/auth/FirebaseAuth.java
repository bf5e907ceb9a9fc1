// Stand-in for Firebase Auth, a sign-in service that can't be had here: every sign-in succeeds
// and makes its email the current user of this process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // The user is set at once, before any listener runs; Firebase sets it only after the
        // server answers.
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult() {});
    }
}
