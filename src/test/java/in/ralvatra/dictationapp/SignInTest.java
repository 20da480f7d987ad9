package in.ralvatra.dictationapp;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;

import in.ralvatra.dictationapp.activity.HomeActivity;
import in.ralvatra.dictationapp.activity.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in and routing. */
public class SignInTest extends AppTest {

    @Test
    public void newAccountReachesItsProfileFilledIn() {
        device.launch();
        assertEquals(ProfileActivity.class, device.top().getClass());
        assertShows("email_et: \"" + email + "\"", "phone_et: \"+15550100\"", "name_et: \"Ana Rao\"");
    }

    @Test
    public void accountWithDefaultChildReachesHomeWithIt() {
        // Only the boolean argument differs from the next test, and it alone routes the launch to
        // Home instead of Profile.
        storeChild("Riya", true, 3);
        device.launch();
        assertEquals(HomeActivity.class, device.top().getClass());
        assertShows("Hi , Riya");
    }

    @Test
    public void accountWithoutDefaultChildReachesProfileWithToast() {
        storeChild("Riya", false, 3);
        device.launch();
        assertEquals(ProfileActivity.class, device.top().getClass());
        assertTrue(device.events().contains("toast: Default child is not set."));
    }

    @Test
    public void signedInUserSkipsSignIn() {
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(email, "Ana Rao", null));
        device.launch();
        assertFalse(device.events().contains("opens SignInActivity"));
        assertEquals(ProfileActivity.class, device.top().getClass());
    }

    @Test
    public void withNoAccountTheSignInScreenStays() {
        System.setProperty("signin.email", "");
        device.launch();
        assertEquals(SignInActivity.class, device.top().getClass());
        assertShows("no account is set");
        device.events();
        device.command("back");
        assertTrue(device.events().contains("toast: Sign-in was not completed. Please retry."));
        assertEquals("[the app has closed]", device.screen());
    }
}
