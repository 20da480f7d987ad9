/*
 * Stand-in for Cloud Functions' FirebaseFunctionsException (the SDK is served by no registry here):
 * a function call that the server refused or could not answer.
 */
package com.google.firebase.functions;

public final class FirebaseFunctionsException extends Exception {
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}
