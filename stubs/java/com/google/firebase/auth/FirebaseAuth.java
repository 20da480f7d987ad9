/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): it holds the account
 * that the sign-in stand-in screen (com.firebase.ui.auth.SignInActivity) signed in, for this process.
 */
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Called by the sign-in stand-in: null signs out. */
    public void setCurrentUser(FirebaseUser user) {
        this.currentUser = user;
    }
}
