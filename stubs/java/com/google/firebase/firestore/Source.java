/*
 * Stand-in for Firestore's Source (the Firestore SDK is served by no registry here). The in-memory
 * store of the stand-in is both cache and server, so every source reads the same data.
 */
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER
}
