/*
 * Stand-in for FirebaseUI Auth's IdpResponse (a sign-in service, not rebuilt here): present when the
 * stand-in screen returned a result.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public final class IdpResponse {
    private IdpResponse() {
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : new IdpResponse();
    }
}
