/*
 * The sign-in stand-in's screen (FirebaseUI Auth is a sign-in service, not rebuilt here). It signs in
 * the account given by the system properties signin.email, signin.name and signin.phone and returns
 * RESULT_OK; with no e-mail set it stays on screen, says so, and returns RESULT_CANCELED.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getIntent().getIntExtra("theme", android.R.style.Theme_Material_Light));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(this);
        logo.setImageResource(getIntent().getIntExtra("logo", 0));
        layout.addView(logo);
        TextView text = new TextView(this);
        layout.addView(text);
        setContentView(layout);

        String email = System.getProperty("signin.email", "");
        if (email.isEmpty()) {
            text.setText("Sign in (stand-in): no account is set. Set signin.email, signin.name and signin.phone.\n"
                    + "Terms: " + getIntent().getStringExtra("tos") + "\nPrivacy: " + getIntent().getStringExtra("privacy"));
            setResult(RESULT_CANCELED);
            return;
        }
        String name = System.getProperty("signin.name", "");
        String phone = System.getProperty("signin.phone", "");
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(email, name.isEmpty() ? null : name, phone.isEmpty() ? null : phone));
        text.setText("Signed in as " + email);
        setResult(RESULT_OK, new android.content.Intent());
        finish();
    }
}
