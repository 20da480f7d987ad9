/*
 * Base class for the Robolectric screen tests, which drive the app through a Device by text
 * commands and check its screen text, its events and the Firestore data. Before each test it
 * clears the current user and all purchases, builds an email from the test's class and method
 * names, puts the sign-in details into system properties and creates a fresh Device. Subclasses
 * seed data with storeChild, which also keeps the profile that home() later passes, so storeChild
 * must run before home(). result() runs the main looper before reading a task, so a store write or
 * read has completed when a test goes on.
 */
package in.ralvatra.dictationapp;

import android.content.Intent;

import com.android.billingclient.api.Purchases;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import app.model.AppConstants;
import app.model.AppUtils;
import in.ralvatra.dictationapp.activity.HomeActivity;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.Profile;
import start.Device;

import static org.junit.Assert.assertTrue;

/**
 * Each test signs in its own account (the store lives for the whole run) on a fresh Device, with no
 * purchase made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public abstract class AppTest {
    /**
     * Supplies the running method's name for the email, so no two tests share an account or its
     * stored children.
     */
    @Rule
    public final TestName test = new TestName();
    /**
     * The tests read and write the app's data through this Firestore instance.
     */
    protected final FirebaseFirestore db = AppUtils.helpers.getFirestore();
    protected Device device;
    protected String email;
    /** The profile storeChild stored. */
    private Profile profile;

    @Before
    public void signInOwnAccount() {
        // No account from a previous test is current when the new Device starts.
        FirebaseAuth.getInstance().setCurrentUser(null);
        // Levels bought by an earlier test would otherwise change the level list and the purchase
        // checks.
        Purchases.clear();
        email = getClass().getSimpleName() + "." + test.getMethodName() + "@example.com";
        // These properties are read when the app signs in, which is why HomeTest can empty
        // signin.email to make a later sign-in find no account.
        System.setProperty("signin.email", email);
        System.setProperty("signin.name", "Ana Rao");
        System.setProperty("signin.phone", "+15550100");
        device = new Device();
    }

    /**
     * The uid is built from the email alone, and the tests rely on each call giving the same id:
     * it keys the profile document and is each child's profileId.
     */
    protected String uid() {
        return new FirebaseUser(email, null, null).getUid();
    }

    /**
     * Task.getResult throws if the task failed or has not completed, so the main looper is run
     * first to deliver pending callbacks.
     */
    protected static <T> T result(Task<T> task) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return task.getResult();
    }

    /** Stores this account's profile and a child at the free level, started `days` days ago. */
    protected Child storeChild(String name, boolean isDefault, int days) {
        // Kept in the field because home() sends it to HomeActivity with the child.
        profile = new Profile();
        profile.setUserId(uid());
        profile.setEmail(email);
        profile.setName("Ana Rao");
        profile.setRole(AppConstants.UserType.CHILD);
        // The profile document is keyed by the uid, and a second call in the same test overwrites
        // it.
        result(db.collection("profiles").document(uid()).set(profile));
        Child child = new Child();
        child.setName(name);
        child.setDefault(isDefault);
        child.setProfileId(uid());
        child.setOrgId("abacus_academy");
        child.setCenterId("center_west");
        child.setCurrentLevel("level_1");
        child.setLevelName("Level 1");
        // The long literal keeps the product in long arithmetic: 40 days is 3,456,000,000 ms,
        // which is beyond the int range.
        child.setDateOfCurrentLevelStart(new Date(System.currentTimeMillis() - days * 86_400_000L));
        // add() creates the document with a generated id, and storing that id on the child lets
        // tests later set() the same document.
        child.setId(result(db.collection("children").add(child)).getId());
        return child;
    }

    /** Opens home for this child, as the sign-in does. */
    protected Device home(Child child) {
        // The profile extra is null unless storeChild ran earlier in the test.
        return device.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("child", child).putExtra("profile", profile));
    }

    /**
     * The failure message includes the whole screen. Each text is matched as a substring, so a
     * text spanning lines also checks the order and indentation of those lines.
     */
    protected void assertShows(String... texts) {
        String screen = device.screen();
        for (String text : texts) {
            assertTrue("screen lacks " + text + ":\n" + screen, screen.contains(text));
        }
    }
}
