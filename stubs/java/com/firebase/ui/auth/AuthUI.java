/*
 * Stand-in for FirebaseUI Auth (a sign-in service, not rebuilt here): the sign-in intent opens the
 * stand-in's own screen, SignInActivity, and signOut forgets the signed-in account.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public final class AuthUI {
    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().setCurrentUser(null);
        return Tasks.forResult(null);
    }

    /** A sign-in method; the stand-in screen offers the account of its setting whatever is listed. */
    public static final class IdpConfig {
    }

    /** Collects the screen's options; the stand-in screen shows the logo's place and the terms' links. */
    public static final class SignInIntentBuilder {
        private final Intent intent = new Intent().setClassName("in.ralvatra.dictationapp", SignInActivity.class.getName());

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra("logo", logo);
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra("tos", tosUrl).putExtra("privacy", privacyPolicyUrl);
            return this;
        }

        public SignInIntentBuilder setAlwaysShowSignInMethodScreen(boolean alwaysShow) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
