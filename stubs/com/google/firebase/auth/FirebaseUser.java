// Stand-in for Firebase Auth's FirebaseUser: the signed-in email.
package com.google.firebase.auth;

/**
 * Only an email; Firebase's FirebaseUser also carries a uid.
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
