/*
 * Screen tests for the children of the signed-in profile: the profile list, adding a child with a
 * reminder and a photo, viewing and editing a child, picking a center and the name checks. Each
 * test drives the Device with commands and then reads the stored child back with storedChild,
 * which expects exactly one child for the account.
 */
package in.ralvatra.dictationapp;

import android.app.AlarmManager;
import android.content.Context;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.model.AppUtils;
import in.ralvatra.dictationapp.activity.ChildActivity;
import in.ralvatra.dictationapp.activity.HomeActivity;
import in.ralvatra.dictationapp.activity.SearchCenterActivity;
import in.ralvatra.dictationapp.model.Child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The children of a profile, adding, viewing and editing one, the center search. */
public class ChildTest extends AppTest {

    private Child storedChild() {
        // Takes the first child whose profileId is this account's uid; iterator().next() throws
        // NoSuchElementException when the account has none.
        QueryDocumentSnapshot only = result(db.collection("children").whereEqualTo("profileId", uid()).get()).iterator().next();
        Child child = only.toObject(Child.class);
        // The document id is copied from the snapshot so the returned child can be compared or
        // written back by id.
        child.setId(only.getId());
        return child;
    }

    @Test
    public void profileListsChildrenWithCenterNamesAndOpensOne() {
        Child closed = storeChild("Dev", false, 3);
        // Storing Dev again with this center id makes the list show "No Center Registered" for
        // him, while Riya keeps West Center.
        closed.setCenterId("center_closed");
        result(db.collection("children").document(closed.getId()).set(closed));
        storeChild("Riya", true, 3);
        device.launch().command("drawer Profile");
        // Each child's details appear on lines indented by two spaces under the name.
        assertShows("Riya\n  West Center\n  Level 1", "Dev\n  No Center Registered");
        device.command("tap Riya");
        assertEquals(ChildActivity.class, device.top().getClass());
        assertShows("== ChildActivity | Child", "name_et: \"Riya\" (locked)", "center_et: \"West Center\" (locked)");
        device.command("back");
        // Splitting on the row text gives one more piece than it has occurrences, so 1 means
        // coming back from the child screen did not add a second Riya row.
        assertEquals(1, device.screen().split("  Riya\n").length - 1);
    }

    @Test
    public void emptyListOffersToAddAChild() {
        device.launch();
        assertShows("No children yet. Add a child.");
        device.command("tap add_child_btn2");
        assertShows("== ChildActivity | New Child");
    }

    @Test
    public void newChildIsSavedAtTheFirstLevelWithItsReminder() {
        // The chain fills every input before saving: the name, the birth date, the reminder time,
        // the first center's Register button, and a camera photo.
        device.launch().command("tap add_child_btn").command("type name_et Riya")
                .command("tap date_of_birth").command("date 2016-05-20")
                .command("tap reminder_time").command("time 18:30")
                .command("tap search_center_btn").command("tap Register")
                .command("tap child_image_avatar_iv").command("tap Camera").command("photo")
                .command("menu Save");
        assertEquals(HomeActivity.class, device.top().getClass());
        assertShows("Hi , Riya");
        Child child = storedChild();
        assertEquals("level_1", child.getCurrentLevel());
        assertEquals("Level 1", child.getLevelName());
        // Register on the first center listed, East Center, stores center_east on the child.
        assertEquals("center_east", child.getCenterId());
        assertEquals("abacus_academy", child.getOrgId());
        assertEquals("20-05-2016", new SimpleDateFormat("dd-MM-yyyy").format(child.getDateOfBirth()));
        assertFalse(child.getImage().isEmpty());
        // The saved image equals the one getProfileImage returns, so saving also kept the photo
        // there.
        assertEquals(child.getImage(), AppUtils.helpers.getProfileImage(RuntimeEnvironment.getApplication()));
        // The reminder is checked through the next alarm Robolectric holds: it fires at 18:30 and
        // repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("18:30", new SimpleDateFormat("HH:mm").format(at.getTime()));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void viewedChildIsEditedAndSaved() {
        Child child = storeChild("Riya", true, 3);
        device.launch().command("drawer Profile").command("tap Riya");
        device.command("menu Edit").command("type name_et Riya Rao").command("menu Save");
        assertEquals("Riya Rao", storedChild().getName());
        // Editing the name must not reset the start date of the current level.
        assertEquals(child.getDateOfCurrentLevelStart(), storedChild().getDateOfCurrentLevelStart());
        assertTrue(device.events().contains("toast: Child updated."));
    }

    @Test
    public void centerSearchReturnsThePickedCenter() {
        device.launch().command("tap add_child_btn").command("tap search_center_btn");
        assertEquals(SearchCenterActivity.class, device.top().getClass());
        assertShows("East Center", "12 Lake Road", "Pune", "West Center", "Ravi Shah");
        device.command("tap Register");
        assertShows("== ChildActivity | New Child", "center_et: \"East Center\"");
    }

    @Test
    public void childNameChecksStopTheSave() {
        device.launch().command("tap add_child_btn").command("menu Save");
        assertShows("Name is mandatory.");
        // The wait lets the first message go before the next check; "Al" has two characters, one
        // under the minimum of three.
        device.command("wait 3000").command("type name_et Al").command("menu Save");
        assertShows("Name must have at least 3 characters.");
        device.command("wait 3000");
        assertEquals(ChildActivity.class, device.top().getClass());
        // Neither failed save stored a child for the account.
        assertFalse(result(db.collection("children").whereEqualTo("profileId", uid()).get()).iterator().hasNext());
    }
}
