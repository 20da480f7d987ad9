/*
 * Shows a user's profile (e-mail, phone, name) and edits it, saving the result to the Firestore
 * "profiles" collection. It also hosts a list fragment of the profile's children. An editMode
 * field (NO_EDIT, EDIT, FIRST_ENTRY) drives the screen: the save/edit and cancel buttons change it
 * and applyEditMode turns it into enabled fields, icons and visibility. A save validates the
 * fields, copies them into the held Profile and writes it, and only a successful write returns to
 * NO_EDIT. A new child-list fragment is installed in onCreate and again on every onResume. The add
 * button and child taps open ChildActivity.
 */
package in.ralvatra.dictationapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.CollectionReference;

import in.ralvatra.dictationapp.R;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.Profile;

import app.callbacks.ChildListFragment;
import app.listener.ChildCallback;
import app.model.AppUtils;
import app.model.AppConstants.EditState;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public final class ProfileActivity extends AppCompatActivity implements ChildCallback {

    /**
     * Replaced by the "profile" intent extra in onCreate when present. Edits are copied into it
     * only on save.
     */
    private Profile profile = new Profile();
    /**
     * Starts at NO_EDIT. onCreate sets FIRST_ENTRY when the incoming profile has no e-mail.
     */
    private EditState editMode = EditState.NO_EDIT;
    /**
     * Lazily created by findCachedView. It maps layout ids to views so repeated lookups skip
     * findViewById.
     */
    private HashMap viewCache;

    private final boolean validateFields() {
        RelativeLayout layout;
        int messageId;
        TextInputEditText field;
        if (((TextInputEditText)this.findCachedView(R.id.email_et)).getText() != null) {
            field = (TextInputEditText)this.findCachedView(R.id.email_et);
            if (!String.valueOf(field.getText()).equals("")) {
                if (!AppUtils.helpers.isValidEmail(String.valueOf(((TextInputEditText)this.findCachedView(R.id.email_et)).getText()))) {
                    layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
                    messageId = R.string.error_email_valid;
                    Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
                    return false;
                } else if (((TextInputEditText)this.findCachedView(R.id.name_et)).getText() != null) {
                    field = (TextInputEditText) this.findCachedView(R.id.name_et);
                    if (!String.valueOf(field.getText()).equals("")) {
                        field = (TextInputEditText) this.findCachedView(R.id.name_et);
                        if (String.valueOf(field.getText()).length() < 3) {
                            layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
                            messageId = R.string.error_name_size;
                            Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
                        messageId = R.string.error_name_mandatory;
                        Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
                    messageId = R.string.error_name_mandatory;
                    Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
                messageId = R.string.error_email_mandatory;
                Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        } else {
            layout = (RelativeLayout)this.findCachedView(R.id.main_rl);
            messageId = R.string.error_email_mandatory;
            Snackbar.make(layout, this.getString(messageId), Snackbar.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * A new fragment instance on each call. It gets a single column, the profile id and the whole
     * profile as arguments.
     */
    private final Fragment createChildListFragment() {
        Fragment fragment = new ChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("column-count", 1);
        bundle.putString("profile-id", profile.getUserId());
        bundle.putParcelable("profile", this.profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes the held profile in place and returns that same object. The caller assigns it back
     * to the field anyway.
     */
    private final Profile readFieldsIntoProfile() {
        EditText field = (EditText)this.findCachedView(R.id.email_et);
        this.profile.setEmail(String.valueOf(field.getText()));
        field = (EditText)this.findCachedView(R.id.phone_et);
        this.profile.setMobile(String.valueOf(field.getText()));
        field = (EditText)this.findCachedView(R.id.name_et);
        this.profile.setName(String.valueOf(field.getText()));
        return this.profile;
    }

    /**
     * Phone is disabled in every mode. NO_EDIT locks all fields, shows the edit icon and hides
     * cancel. EDIT unlocks e-mail and name and shows save and cancel. FIRST_ENTRY is like EDIT
     * without cancel and also focuses e-mail. NO_EDIT and EDIT fall through to show the child
     * list. FIRST_ENTRY returns early after hiding it, and any other value changes nothing.
     */
    private final void applyEditMode() {
        EditText field;
        ImageButton cancelButton;
        RelativeLayout childListContainer;
        switch (this.editMode) {
            case NO_EDIT:
                field = (EditText)this.findCachedView(R.id.phone_et);
                field.setEnabled(false);
                field = (EditText)this.findCachedView(R.id.email_et);
                field.setEnabled(false);
                field = (EditText)this.findCachedView(R.id.name_et);
                field.setEnabled(false);
                ((ImageButton)this.findCachedView(R.id.save_edit_profile_btn)).setImageDrawable(this.getDrawable(R.drawable.ic_edit_white_24dp));
                cancelButton = (ImageButton)this.findCachedView(R.id.cancel_profile_update_btn);
                cancelButton.setVisibility(View.GONE);
                break;
            case EDIT:
                field = (EditText)this.findCachedView(R.id.phone_et);
                field.setEnabled(false);
                field = (EditText)this.findCachedView(R.id.email_et);
                field.setEnabled(true);
                field = (EditText)this.findCachedView(R.id.name_et);
                field.setEnabled(true);
                ((ImageButton)this.findCachedView(R.id.save_edit_profile_btn)).setImageDrawable(this.getDrawable(R.drawable.ic_save_white_24dp));
                cancelButton = (ImageButton)this.findCachedView(R.id.cancel_profile_update_btn);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case FIRST_ENTRY:
                field = (EditText)this.findCachedView(R.id.phone_et);
                field.setEnabled(false);
                field = (EditText)this.findCachedView(R.id.email_et);
                field.setEnabled(true);
                field = (EditText)this.findCachedView(R.id.name_et);
                field.setEnabled(true);
                ((TextInputEditText)this.findCachedView(R.id.email_et)).requestFocus();
                ((ImageButton)this.findCachedView(R.id.save_edit_profile_btn)).setImageDrawable(this.getDrawable(R.drawable.ic_save_white_24dp));
                cancelButton = (ImageButton)this.findCachedView(R.id.cancel_profile_update_btn);
                cancelButton.setVisibility(View.GONE);
                // The child list stays hidden until the profile has been saved once
                childListContainer = (RelativeLayout)this.findCachedView(R.id.child_list_container);
                childListContainer.setVisibility(View.GONE);
                return;
            default:
                return;
        }

        childListContainer = (RelativeLayout)this.findCachedView(R.id.child_list_container);
        childListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildSelected(Child child) {
        String[] modes = this.getResources().getStringArray(R.array.modes);
        Intent intent = new Intent(this, ChildActivity.class);
        intent.putExtra("profile", this.profile);
        intent.putExtra("child", child);
        intent.putExtra("mode", modes[1]);
        this.startActivity(intent);
    }

    /**
     * Looks up each id once. A null result is cached too, but get() also returns null for it, so
     * that id is searched again on the next call. This relies on setContentView having run before
     * the first call, and on it not running again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        this.setContentView(R.layout.activity_profile);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            actionBar.setTitle(this.getString(R.string.literal_screen_title_profile));
        }

        // Without a "profile" extra the fields stay empty and applyEditMode is not called here.
        if (this.getIntent().hasExtra("profile")) {
            this.profile = this.getIntent().getParcelableExtra("profile");
            ((TextInputEditText)this.findCachedView(R.id.email_et)).setText(this.profile.getEmail());
            ((TextInputEditText)this.findCachedView(R.id.phone_et)).setText(this.profile.getMobile());
            ((TextInputEditText)this.findCachedView(R.id.name_et)).setText(this.profile.getName());
            // A profile without an e-mail has not been completed yet
            this.editMode = this.profile.getEmail() != null && !this.profile.getEmail().equals("") ? EditState.NO_EDIT : EditState.FIRST_ENTRY;
            this.applyEditMode();
        }

        ((ImageButton)this.findCachedView(R.id.cancel_profile_update_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The held profile still has the values from the last save or from the intent, so
                // restoring from it discards unsaved edits to name and e-mail.
                ProfileActivity.this.editMode = EditState.NO_EDIT;
                ((TextInputEditText)ProfileActivity.this.findCachedView(R.id.name_et)).setText(ProfileActivity.this.profile.getName());
                ((TextInputEditText)ProfileActivity.this.findCachedView(R.id.email_et)).setText(ProfileActivity.this.profile.getEmail());
                applyEditMode();
            }
        });

        ((ImageButton)this.findCachedView(R.id.save_edit_profile_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // In NO_EDIT the first tap only switches to EDIT. A tap in EDIT or FIRST_ENTRY
                // validates and saves.
                if (ProfileActivity.this.editMode == EditState.NO_EDIT) {
                    ProfileActivity.this.editMode = EditState.EDIT;
                    applyEditMode();
                } else if (validateFields()) {
                    ProfileActivity.this.profile = readFieldsIntoProfile();
                    CollectionReference profileCollection = AppUtils.helpers.getFirestore().collection("profiles");
                    // set() replaces the whole document at profiles/{userId}. Only a successful
                    // write calls back, setting NO_EDIT. From FIRST_ENTRY that also makes the
                    // child list visible through applyEditMode.
                    profileCollection.document(profile.getUserId()).set(profile).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public final void onSuccess(Void result) {
                            ProfileActivity.this.editMode = EditState.NO_EDIT;
                            applyEditMode();
                        }
                    });
                }

            }
        });
        ((ImageButton)this.findCachedView(R.id.add_child_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String[] modes = ProfileActivity.this.getResources().getStringArray(R.array.modes);
                Intent intent = new Intent(ProfileActivity.this, ChildActivity.class);
                intent.putExtra("profile", ProfileActivity.this.profile);
                intent.putExtra("mode", modes[0]);
                ProfileActivity.this.startActivity(intent);
            }
        });

        // Installs the child list in its container. onResume runs after onCreate and replaces it
        // again with another new instance.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.child_list_container, this.createChildListFragment());

        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button. The item is then still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new fragment is built from the current profile each time the screen resumes, for
        // example when ChildActivity closes.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(new ChildListFragment());
        transaction.replace(R.id.child_list_container, this.createChildListFragment());
        transaction.commit();
    }
}
