/*
 * Signs the user in with FirebaseUI when no Firebase user is active, then reads that user's
 * Firestore "profiles" document to decide where to go next. A missing profile opens
 * ProfileActivity with a new profile filled from the account. A stored CHILD profile triggers a
 * second query for its default child, which opens HomeActivity when a child is found and
 * ProfileActivity when none is. Any failure shows a toast and closes the activity. The two nested
 * listeners chain these steps and share one Intent field.
 */
package in.ralvatra.dictationapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import in.ralvatra.dictationapp.R;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.Profile;

import app.model.AppUtils;
import app.model.AppConstants;
import app.model.AppConstants.UserType;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoginActivity extends AppCompatActivity {

    /**
     * Set in onCreate before loadProfile can run; the nested listeners use it as the Context for
     * their Intents and toasts.
     */
    private Context context;
    /**
     * Tags the FirebaseUI sign-in launch so onActivityResult can pick out its result from other
     * activity results.
     */
    private final int signInRequestCode = 123;
    /**
     * Used only as the Log tag for the debug line written when a default child is read.
     */
    private String logTag = "Login Activity";

    /**
     * Reads the document keyed by the user's uid. Nothing more runs here: the next screen is
     * chosen later, inside ProfileLookupListener.
     */
    private void loadProfile(FirebaseUser user) {
        FirebaseFirestore db = AppUtils.helpers.getFirestore();
        DocumentReference docRef = db.collection("profiles").document(user.getUid());

        docRef.get().addOnCompleteListener(new ProfileLookupListener(this, user, db));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.signInRequestCode) {
            IdpResponse.fromResultIntent(data);
            // On RESULT_OK FirebaseAuth now holds the user who just signed in, so the same profile
            // lookup as a returning user follows.
            if (resultCode == RESULT_OK) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                FirebaseUser user = auth.getCurrentUser();
                this.loadProfile(user);
            } else {
                // Cancelled or failed: say so and close, so the next start asks again
                this.leave("Sign-in was not completed. Please retry.");
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        this.setContentView(R.layout.activity_login);
        this.context = this;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // An existing session skips the sign-in UI and goes straight to the profile lookup.
        if (user != null) {
            this.loadProfile(user);
        } else {
            ArrayList<AuthUI.IdpConfig> providers = new ArrayList<>();
            AuthUI.SignInIntentBuilder builder = AuthUI.getInstance().createSignInIntentBuilder();
            builder.setAvailableProviders(providers);
            builder.setLogo(R.drawable.dictationlogo);
            builder.setTheme(R.style.AppTheme);
            builder.setTosAndPrivacyPolicyUrls(AppConstants.getTermsOfUseUrl(), AppConstants.getPrivacyPolicyUrl());
            // Shows the method-picker screen even when it has one provider, and turns Smart Lock
            // off so no saved credential signs the user in without a choice.
            builder.setAlwaysShowSignInMethodScreen(true);
            builder.setIsSmartLockEnabled(false);
            this.startActivityForResult(builder.build(), signInRequestCode);
        }
    }

    /**
     * Shared exit for a cancelled sign-in and for failed Firestore reads: a long toast, then
     * finish().
     */
    private void leave(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        this.finish();
    }

    /**
     * A static nested class, so it holds the activity through an explicit field rather than an
     * implicit outer reference.
     */
    static final class ProfileLookupListener implements OnCompleteListener<DocumentSnapshot> {

        final LoginActivity loginActivity;
        final FirebaseUser user;
        final FirebaseFirestore db;
        /**
         * Written here or by ChildLookupListener, then launched by whichever of the two finishes
         * the flow.
         */
        Intent intent;

        ProfileLookupListener(LoginActivity loginActivity, FirebaseUser user, FirebaseFirestore db) {
            this.loginActivity = loginActivity;
            this.user = user;
            this.db = db;
        }

        @Override
        public final void onComplete(Task<DocumentSnapshot> task) {
            Profile profile = new Profile();
            if (task.isSuccessful()) {
                DocumentSnapshot snapshot = task.getResult();
                // Firestore returns null data for a document that does not exist, so null means
                // this user has never saved a profile.
                if (task.getResult().getData() == null) {
                    // No stored profile yet: start one from the signed-in account
                    this.intent = new Intent(loginActivity.context, ProfileActivity.class);
                    this.intent.putExtra("profile", profile);
                    profile.setUserId(user.getUid());
                    profile.setEmail(user.getEmail());
                    profile.setMobile(user.getPhoneNumber());
                    profile.setName(user.getDisplayName());
                    // New accounts default to CHILD, the only role the stored-profile branch below
                    // acts on.
                    profile.setRole(UserType.CHILD);
                    this.loginActivity.startActivity(this.intent);
                    this.loginActivity.finish();
                } else {
                    profile = snapshot.toObject(Profile.class);

                    UserType role = profile.getRole();
                    switch (role) {
                        case CHILD:
                            // Matches children whose "default" flag is true and whose profileId
                            // equals this user's id. Success goes to ChildLookupListener and
                            // failure goes to leave().
                            Task<QuerySnapshot> childQuery = this.db.collection("children").whereEqualTo("default", true).whereEqualTo("profileId", profile.getUserId()).get();

                            childQuery.addOnSuccessListener(new ChildLookupListener(this, profile));
                            childQuery.addOnFailureListener(e -> this.loginActivity.leave("Not able to load your children. Please retry."));
                            break;
                    }

                }
            } else {
                this.loginActivity.leave("Not able to load your profile. Please retry.");
            }

        }

        /**
         * Ends the CHILD path. It picks the destination from the default-child query and launches
         * it with the profile attached.
         */
        static final class ChildLookupListener implements OnSuccessListener<QuerySnapshot> {

            final Profile profile;
            final ProfileLookupListener profileListener;

            ChildLookupListener(ProfileLookupListener profileListener, Profile profile) {
                this.profileListener = profileListener;
                this.profile = profile;
            }

            @Override
            public final void onSuccess(QuerySnapshot documents) {
                // With at least one match the user goes to HomeActivity. This branch also stores
                // the child's image through saveProfileImage and adds the child as an extra.
                if (!documents.isEmpty()) {
                    Child child = new Child();
                    Iterator<QueryDocumentSnapshot> iterator = documents.iterator();
                    // Only the first matching default child is taken
                    if (iterator.hasNext()) {
                        QueryDocumentSnapshot document = iterator.next();
                        child = document.toObject(Child.class);
                        child.setId(document.getId());
                        Log.d(this.profileListener.loginActivity.logTag, String.valueOf(document.getId()) + " => " + document.getData());
                    }

                    this.profileListener.intent = new Intent(this.profileListener.loginActivity.context, HomeActivity.class);
                    AppUtils.helpers.saveProfileImage(this.profileListener.loginActivity, child.getImage());
                    this.profileListener.intent.putExtra("child", child);
                } else {
                    // With no default child the user is sent to the profile screen instead of
                    // home, and no "child" extra is added.
                    Toast.makeText(this.profileListener.loginActivity.context, "Default child is not set.", Toast.LENGTH_LONG).show();
                    this.profileListener.intent = new Intent(this.profileListener.loginActivity.context, ProfileActivity.class);
                }

                // Both branches attach the profile. finish() then takes the login screen off the
                // back stack.
                this.profileListener.intent.putExtra("profile", this.profile);
                this.profileListener.loginActivity.startActivity(this.profileListener.intent);
                this.profileListener.loginActivity.finish();
            }

        }
    }
}
