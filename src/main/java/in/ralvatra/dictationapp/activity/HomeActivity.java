/*
 * Runs the main screen of the dictation app. onCreate reads a profile and a child from the
 * launching intent, fills the navigation drawer header, and picks the first screen: the
 * expired-version screen, the child's home screen, or a jump to the profile screen. The fragment
 * callbacks (level picked, activity picked, retry) swap fragments in the container and pass the
 * same profile and child along in argument bundles. A billing client set up in onCreate reports
 * purchases to onPurchasesUpdated, which writes the bought level to the child's Firestore document
 * and returns to level selection. The drawer menu opens other screens, signs out, or shares the
 * app.
 */
package in.ralvatra.dictationapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

import app.callbacks.ActivityListFragment;
import app.callbacks.SelectLevelFragment;
import app.callbacks.DictationFragment;
import app.callbacks.ExpiredVersionFragment;
import app.callbacks.HomeFragment;
import app.model.AppConstants;
import app.model.AppUtils;

import in.ralvatra.dictationapp.R;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.Level;
import in.ralvatra.dictationapp.model.LevelConfigSingleton;
import in.ralvatra.dictationapp.model.Profile;

import io.fabric.sdk.android.Fabric;

import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.Objects;

/**
 * One activity answers callbacks from the billing client, the level and activity list fragments,
 * the drawer menu and the dictation fragment, so all screen changes go through this class.
 */
public final class HomeActivity extends AppCompatActivity implements PurchasesUpdatedListener, SelectLevelFragment.OnLevelClickListener, ActivityListFragment.ActivitySelectListener, NavigationView.OnNavigationItemSelectedListener, DictationFragment.Callbacks {

    /**
     * Set to this activity in onCreate and used for toasts, intents and Glide; it stays null until
     * onCreate runs.
     */
    private Context context;
    private String logTag = "HomeActivity";
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    private BillingClient billingClient;
    /**
     * Empty defaults that stay in place when the intent has no "profile" or "child" extra, so
     * bundles and header fields read from a real object in that case.
     */
    private Profile profile = new Profile();
    private Child child = new Child();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before the layout is set, so failures later in onCreate are
        // covered.
        Fabric.with(this, new Crashlytics());
        this.setContentView(R.layout.activity_dictation);
        this.context = this;
        this.setSupportActionBar(this.findViewById(R.id.toolbar));
        ActionBar mainActionBar = this.getSupportActionBar();

        if (mainActionBar != null) {
            mainActionBar.setTitle(this.getString(R.string.app_name));
            mainActionBar.setDisplayHomeAsUpEnabled(true);
            mainActionBar.setHomeButtonEnabled(true);
        }

        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        final NavigationView navigationView = this.findViewById(R.id.nav_view);
        MenuItem releaseMenuItem = navigationView.getMenu().findItem(R.id.nav_release);
        // The release menu entry is always hidden on this screen.
        releaseMenuItem.setVisible(false);
        try {
            // The version name comes from the package manager; if the package lookup fails, the
            // stack trace is printed and the label keeps its layout text.
            String version = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView appVerTextView = findViewById(R.id.app_ver_tv);
            appVerTextView.setText(getString(R.string.literal_version) + " : " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerToggle.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        // The toggle is added as a drawer listener before syncState, so the menu icon follows the
        // drawer and starts in the matching state.
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // This transaction is committed only in the expired-version branch; the child branch uses
        // its own transaction.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (getIntent().hasExtra("profile"))
            this.profile = getIntent().getParcelableExtra("profile");

        if (getIntent().hasExtra("child"))
            this.child = getIntent().getParcelableExtra("child");

        View headerView = navigationView.getHeaderView(0);

        // The stored profile image is a Base64 string, decoded to bytes and then to a bitmap,
        // which Glide shows cropped to a circle.
        byte[] imageAsBytes = Base64.decode(AppUtils.helpers.getProfileImage(HomeActivity.this), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        ImageView imageView = headerView.findViewById(R.id.nav_profile_iv);
        Glide.with(this.context).load(bitmap).apply(RequestOptions.circleCropTransform()).into(imageView);

        TextView childNameTextView = headerView.findViewById(R.id.nav_name_tv);
        // With no "child" extra these show the fields of the empty default Child.
        childNameTextView.setText(this.child.getName());
        TextView childLevelTextView = headerView.findViewById(R.id.nav_level_tv);
        childLevelTextView.setText(this.child.getLevelName());

        // Show the expired version screen, the child's home screen or the profile screen.
        if (AppUtils.helpers.isDisabled()) {
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
            // entry, so the new fragment is the only screen and Back leaves the activity.
            fragmentTransaction.add(R.id.container, new ExpiredVersionFragment());
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.commit();
        } else if (getIntent().hasExtra("child")) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction childTransaction = fragmentManager.beginTransaction();
            Fragment child_fragment = new HomeFragment();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putParcelable("child", this.child);
            fragmentBundle.putParcelable("profile", this.profile);
            child_fragment.setArguments(fragmentBundle);
            childTransaction.add(R.id.container, child_fragment);
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            childTransaction.commit();

        } else {
            Toast.makeText(this.context, "Default child is not set.", Toast.LENGTH_LONG).show();
            Intent profileIntent = new Intent(this.context, ProfileActivity.class);
            profileIntent.putExtra("profile", this.profile);
            startActivity(profileIntent);
            // finish keeps this activity out of the task, so Back from the profile screen does not
            // return to a home screen that has no child.
            finish();
        }

        // This activity is the purchases listener, so every purchase result arrives in
        // onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this.context).setListener(this).build();

        // The connection is made asynchronously; a successful setup and a disconnect are only
        // logged, and nothing here reconnects.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponse) {
                if (billingResponse == BillingClient.BillingResponse.OK)
                    Log.i(logTag, " Billing Setup Success.");
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(logTag, " Billing Service disconnected.");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops one fragment from the back stack, and only
        // when the stack is empty falls through to the default action.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager backPressManager = getSupportFragmentManager();
            if (backPressManager.getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStack();
            else
                super.onBackPressed();
        }
    }

    /**
     * Asks for confirmation before starting a dictation at another level; Yes dismisses the dialog
     * and opens the activity list, No only dismisses it.
     */
    public final void showLevelMismatchDialog(final Level level, final AppConstants.ActionType action) {
        AlertDialog.Builder mismatchBuilder = new AlertDialog.Builder(this);
        mismatchBuilder.setTitle("Selected Level Different");
        mismatchBuilder.setMessage("You have selected activity of different level than your current level. Do you really wants to proceed?");
        mismatchBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                showActionFragment(level, action);
            }
        });

        mismatchBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog mismatchDialog = mismatchBuilder.create();
        mismatchDialog.show();
    }

    /**
     * Builds the activity list for a level. The level goes under the key "Level", while the
     * dictation bundles below use "level", so the key must match what each fragment reads.
     */
    private void showActionFragment(Level level, AppConstants.ActionType action) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable("Level", level);
        fragmentBundle.putParcelable("child", this.child);
        fragmentBundle.putParcelable("profile", this.profile);
        final Fragment activityListFragment = new ActivityListFragment();
        // The action name is stored as the enum's string form; any other action value adds no
        // "action-type" entry.
        switch (action) {
            case STARTDICTATION:
                fragmentBundle.putString("action-type", AppConstants.ActionType.STARTDICTATION.toString());
                break;
            case PURCHASE:
                fragmentBundle.putString("action-type", AppConstants.ActionType.PURCHASE.toString());
                break;
        }

        activityListFragment.setArguments(fragmentBundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Put on the back stack and added over the current fragment, so Back removes the list and
        // shows the level screen again.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.container, activityListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onLevelSelected(Level selectedLevel, AppConstants.ActionType action) {
        switch (action) {
            case STARTDICTATION:
                if (!Objects.equals(this.child.getCurrentLevel(), selectedLevel.getId())) {
                    showLevelMismatchDialog(selectedLevel, action);
                } else {
                    showActionFragment(selectedLevel, action);
                }
                break;
            case PURCHASE:
                showActionFragment(selectedLevel, action);
                break;
        }
    }

    @Override
    public void onActivitySelected(LevelConfigSingleton.DictationActivity selectedActivity, Level selectedLevel) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle fragmentBundle = new Bundle();
        selectedActivity.setLevelId(selectedLevel.getId());
        selectedActivity.setLevelName(selectedLevel.getName());
        Fragment dictationFragment = new DictationFragment();
        fragmentBundle.putParcelable("profile", this.profile);
        fragmentBundle.putParcelable("child", this.child);
        fragmentBundle.putParcelable("level", selectedLevel);
        fragmentBundle.putParcelable("activity", selectedActivity);
        dictationFragment.setArguments(fragmentBundle);
        fragmentTransaction.add(R.id.container, dictationFragment);

        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.commit();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, final List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // Source.SERVER makes Firestore read the levels from the server instead of the local
            // cache.
            Source source = Source.SERVER;
            // A Ref holder lets the anonymous listener set the found level, because a captured
            // local variable must be effectively final.
            final Ref.ObjectRef<Level> purchasedLevel = new Ref.ObjectRef<>();
            purchasedLevel.element = null;

            final FirebaseFirestore db = AppUtils.helpers.getFirestore();
            // Levels of the child's organisation are read in order of their seq field.
            Query levelQuery = db.collection("organisations").document(this.child.getOrgId()).collection("levels").orderBy("seq");

            levelQuery.get(source).addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot documentSnapshots) {
                    // Find the level whose in-app product matches a purchased SKU
                    for (QueryDocumentSnapshot document : documentSnapshots) {
                        Level level = document.toObject(Level.class);
                        level.setId(document.getId());
                        // The break only stops checking purchases for the current level, and the
                        // outer loop goes on. So if several levels match, the one latest in seq
                        // order is kept: with matches at seq 1 and 3, seq 3 wins.
                        for (Purchase purchase : purchases) {
                            if (level.getInAppProductId().contains(purchase.getSku())) {
                                purchasedLevel.element = level;
                                break;
                            }
                        }
                    }
                    // The child document sits in the top-level children collection. Both level
                    // fields are written in one update, and nothing is written when no level
                    // matched.
                    DocumentReference child_ref = db.collection("children").document(HomeActivity.this.getChild().getId());
                    if (purchasedLevel.element != null) {
                        child_ref.update("currentLevel", purchasedLevel.element.getId(), "levelName", purchasedLevel.element.getName());
                    }
                }
            });

            // The toast and the switch to level selection run right after the query is started,
            // without waiting for its result, so the level screen can appear before the child's
            // level is updated.
            Toast.makeText(context, getString(R.string.message_purchase_completed), Toast.LENGTH_LONG).show();

            Fragment levelFragment = new SelectLevelFragment();
            Bundle levelBundle = new Bundle();
            levelBundle.putParcelable("child", this.child);
            levelBundle.putParcelable("profile", this.profile);
            // The level grid is built with two columns.
            levelBundle.putInt("column-count", 2);
            levelFragment.setArguments(levelBundle);
            FragmentTransaction levelTransaction = getSupportFragmentManager().beginTransaction();
            // The back stack is cleared before the level screen is added, so Back after a purchase
            // leaves the activity.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            levelTransaction.add(R.id.container, levelFragment);
            levelTransaction.commit();

        }
    }

    /**
     * Starts the purchase screen for the level's SKU details; the result comes back through
     * onPurchasesUpdated, not through this method.
     */
    public void launchBillingFlow(Level newSelectedLevel) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(newSelectedLevel.getSkuDetails());
        BillingFlowParams flowParams = builder.build();
        this.billingClient.launchBillingFlow(this, flowParams);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem mItem) {
        // The tapped item is checked before it is handled, so the drawer shows it as selected.
        mItem.setChecked(true);
        // close drawer when item is tapped
        this.drawerLayout.closeDrawers();

        Intent intent;
        switch (mItem.getItemId()) {
            // Home restarts this activity with the same profile and child and finishes the current
            // one, which rebuilds the home fragment from scratch.
            case R.id.nav_home:
                intent = new Intent(this.context, HomeActivity.class);
                intent.putExtra("profile", this.profile);
                intent.putExtra("child", this.child);
                startActivity(intent);
                finish();
                return true;
            case R.id.nav_profile:
                intent = new Intent(this.context, ProfileActivity.class);
                intent.putExtra("profile", this.profile);
                startActivity(intent);
                break;
            case R.id.nav_about:
                intent = new Intent(this.context, WebViewActivity.class);
                intent.putExtra("URL", AppConstants.constants.getTermsOfUseUrl());
                startActivity(intent);
                break;
            // Sign-out is asynchronous; the login screen opens and this activity finishes only
            // after the sign-out task completes, whatever its result.
            case R.id.nav_logout:

                AuthUI.getInstance()
                        .signOut(this)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                startActivity(new Intent(HomeActivity.this.getContext(), LoginActivity.class));
                                finish();
                            }
                        });
                return true;
            case R.id.nav_feedback:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // Opens the app's store page through a market URI; if no app can handle it, a
                // toast is shown and the item still counts as handled.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ant) {
                    Toast.makeText(this.context, " unable to find market app", Toast.LENGTH_LONG).show();
                    return true;
                }
            case R.id.nav_share:

                // Sends a plain-text share of the app name and the store link through a chooser;
                // any exception while building or starting it is caught and ignored.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = getString(R.string.message_share);
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=in.ralvatra.dictationapp" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                return true;
            default:
                return true;
        }

        // Reached only by the profile and about cases, which break out of the switch.
        return true;
    }

    @Override
    public void onActivityRetry(LevelConfigSingleton.DictationActivity selectedActivity, Level selectedLevel) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle fragmentBundle = new Bundle();
        Fragment dictationFragment = new DictationFragment();
        fragmentBundle.putParcelable("profile", this.profile);
        fragmentBundle.putParcelable("child", this.child);
        fragmentBundle.putParcelable("level", selectedLevel);
        fragmentBundle.putParcelable("activity", selectedActivity);
        dictationFragment.setArguments(fragmentBundle);
        fragmentTransaction.add(R.id.container, dictationFragment);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.commit();
    }

    /**
     * Lets the purchase query listener read the current child when it builds the child document
     * path.
     */
    public Child getChild() {
        return child;
    }

    public Context getContext() {
        return context;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public String getLogTag() {
        return logTag;
    }
}
