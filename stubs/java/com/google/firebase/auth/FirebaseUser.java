/*
 * Stand-in for Firebase Authentication's FirebaseUser (a sign-in service, not rebuilt here): the
 * account the sign-in stand-in signed in; its uid follows from the e-mail.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class FirebaseUser {
    private final String email;
    private final String displayName;
    private final String phoneNumber;

    public FirebaseUser(String email, String displayName, String phoneNumber) {
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
