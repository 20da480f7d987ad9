/*
 * Screen tests for home: the day counts and the message chosen from them, the history lists and
 * their detail dialogs, the drawer's entries and the expired-version screen. storeAttempts writes
 * attempts dated a given number of days back, and each test then opens home and compares the
 * screen text or the row counts of the history lists.
 */
package in.ralvatra.dictationapp;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.callbacks.ExpiredVersionFragment;
import app.model.AppConstants;
import in.ralvatra.dictationapp.activity.HomeActivity;
import in.ralvatra.dictationapp.activity.LoginActivity;
import in.ralvatra.dictationapp.activity.ProfileActivity;
import in.ralvatra.dictationapp.activity.WebViewActivity;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.DictationAttempt;
import in.ralvatra.dictationapp.model.LevelConfigSingleton.DictationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home, practice history, the drawer, the expired-version screen. */
public class HomeTest extends AppTest {

    /**
     * Each entry in daysAgo stores one attempt dated that many days before now at the current time
     * of day, holding one act_2 activity; repeated entries give two attempts on the same day.
     */
    private void storeAttempts(Child child, int... daysAgo) {
        for (int day : daysAgo) {
            DictationActivity activity = new DictationActivity();
            activity.setId("act_2");
            activity.setLevelId("level_1");
            activity.setActivityType(AppConstants.ActivityType.ADDITION_SUBTRACTION_MA);
            activity.setActivityDisplayName("Addition and subtraction, mental arithmetic");
            activity.setDigits(AppConstants.DictationType.SINGLE);
            activity.setRows(AppConstants.RowCount.ROWS_3);
            activity.setCount(AppConstants.CountOption.COUNT_3);
            DictationAttempt attempt = new DictationAttempt();
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, -day);
            attempt.setDate(date.getTime());
            attempt.setLevelId("level_1");
            attempt.setChildId(child.getId());
            // Map.of is immutable, so it is copied into a HashMap for the attempt.
            attempt.setActivities(new HashMap<>(java.util.Map.of("act_2", activity)));
            result(db.collection("children").document(child.getId()).collection("attempts").add(attempt));
        }
    }

    @Test
    public void homeShowsTheChildAndTheDaysPractised() {
        Child child = storeChild("Riya", true, 40);
        // With the level started 40 days ago, days 0, 0, 1, 8 and 35 give 2 days this week (0 and
        // 1), 3 this month (adding 8) and 4 at the level (adding 35); the two attempts of day 0
        // count as one day.
        storeAttempts(child, 0, 0, 1, 8, 35);
        device.launch();
        assertShows("Hi , Riya", "2\nDays this week", "3\nDays this month", "4\nDays at this level", "Keep practising every day.");
        // Opening the week list and coming back must leave the counts as they were.
        device.command("tap current_week_ll").command("back");
        assertShows("2\nDays this week", "3\nDays this month", "4\nDays at this level");
        device.command("drawer");
        assertShows("  Riya\n  Level 1", "Version : 1.0");
    }

    @Test
    public void motivationBandsAtTheirEdges() {
        // Each case gives the days this week, the days this month and the message expected; the
        // edge cases show that the month share also decides the message.
        Object[][] cases = {  // days this week, days this month, message
                {0, 0, "Start practising today!"},
                {5, 22, "Good job! You are going strong."},
                {5, 21, "Keep practising every day."},  // month exactly 70 %
                {4, 18, "Well done! Push a little more."},
                {4, 15, "Keep practising every day."},  // month exactly 50 %
                {3, 12, "Time to catch up on practice."},
                {3, 8, "Keep practising every day."},   // month under 30 %
                {3, 9, "Time to catch up on practice."},
                {6, 12, "Keep practising every day."},  // strong week, weak month
        };
        for (Object[] c : cases) {
            int week = (int) c[0];
            int month = (int) c[1];
            // Each case uses a new child whose level started 60 days ago, so every attempt falls
            // within the level.
            Child child = storeChild("Child " + week + "-" + month, false, 60);
            int[] days = new int[month];
            // The first week entries are days 0 to week-1 and the rest start at day 7; for week 3
            // and month 12 that is 0, 1, 2 and then 7 to 15.
            for (int i = 0; i < month; i++) days[i] = i < week ? i : 7 + i - week;
            storeAttempts(child, days);
            home(child);
            // The trailing newline makes each text match a whole line, not the start of a longer
            // one.
            assertShows("Hi , " + child.getName() + "\n", c[2] + "\n");
            device.command("back");
        }
    }

    /**
     * Opens a history list, counts the items of the RecyclerView named list, and goes back so the
     * next box can be tapped.
     */
    private int rows(String box) {
        device.command("tap " + box);
        int rows = ((RecyclerView) device.find(device.top().getWindow().getDecorView(), "list")).getAdapter().getItemCount();
        device.command("back");
        return rows;
    }

    @Test
    public void historyRangesFollowTheLevelStart() {
        // Each case gives the days since the level started and the rows of the week, month and
        // level lists; the rows are the days plus one, capped at 7, 31 and 91, so 10 days gives 11
        // rows for both month and level.
        int[][] cases = {  // days at the level, week rows, month rows, level rows
                {10, 7, 11, 11},
                {45, 7, 31, 46},
                {120, 7, 31, 91},
        };
        for (int[] c : cases) {
            Child child = storeChild("Child " + c[0], false, c[0]);
            storeAttempts(child, 0);
            home(child);
            assertEquals(c[1], rows("current_week_ll"));
            assertEquals(c[2], rows("current_month_ll"));
            assertEquals(c[3], rows("current_level_ll"));
            device.command("back");
        }
    }

    @Test
    public void historyCardOpensTheActivityDetails() {
        Child child = storeChild("Riya", true, 20);
        storeAttempts(child, 0);
        DictationActivity rowless = new DictationActivity();  // multiplication may have no rows
        rowless.setId("act_3");
        rowless.setLevelId("level_1");
        rowless.setActivityType(AppConstants.ActivityType.MULTIPLICATION);
        rowless.setActivityDisplayName("Multiplication");
        rowless.setDigits(AppConstants.DictationType.SINGLE);
        rowless.setCount(AppConstants.CountOption.COUNT_3);
        CollectionReference attempts = db.collection("children").document(child.getId()).collection("attempts");
        // The attempt just stored is read back, given the second activity, and written over the
        // same document.
        QueryDocumentSnapshot stored = result(attempts.get()).iterator().next();
        DictationAttempt attempt = stored.toObject(DictationAttempt.class);
        attempt.getActivities().put("act_3", rowless);
        result(attempts.document(stored.getId()).set(attempt));
        device.launch().command("tap current_week_ll");
        // The row of the activity without rows leaves out the rows part.
        device.command("tap 2. Multiplication , Single X Single Digits , 3 Sums");
        assertShows("Multiplication\nSingle X Single Digits\n3 Sums\n0 Skipped\n[OK]");
        device.command("back");
        // Back closes the dialog, and the week list still shows both activity rows.
        assertShows("== HomeActivity | Practice This Week", "1. Addition Subtraction MA , Single Digits , 3 Rows , 3 Sums", "Practice not done.");
        device.command("tap 1. Addition Subtraction MA , Single Digits , 3 Rows , 3 Sums");
        assertShows("-- dialog --\n", "Addition and subtraction, mental arithmetic\nSingle Digits\n3 Sums\n3 Rows\n0 Skipped\n[OK]");
    }

    @Test
    public void drawerLeadsToProfileAboutSharingRatingAndLogout() {
        storeChild("Riya", true, 3);
        device.launch().command("drawer Profile");
        assertEquals(ProfileActivity.class, device.top().getClass());
        device.command("back").command("drawer About");
        assertEquals(WebViewActivity.class, device.top().getClass());
        device.command("back").events();
        device.command("drawer Rate us");
        // Rate us leaves the app with a VIEW intent for the store page.
        assertEquals("[outside the app: android.intent.action.VIEW market://details?id=in.ralvatra.dictationapp]", device.events().toString());
        device.command("drawer Share");
        assertTrue(device.events().toString().contains("outside the app: android.intent.action.CHOOSER"));
        // With the email emptied, the sign-in that follows logout finds no account.
        System.setProperty("signin.email", "");
        device.command("drawer Logout");
        List<String> events = device.events();
        assertTrue(events.toString(), events.contains("opens LoginActivity") && events.contains("opens SignInActivity"));
        assertShows("no account is set");
    }

    @Test
    public void expiredVersionScreenOffersUpdateAndExit() {
        home(storeChild("Riya", true, 3));
        ((AppCompatActivity) device.top()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ExpiredVersionFragment()).commit();
        device.settle();
        assertShows("This version has expired.", "[Update]", "[Exit]");
        device.events();
        device.command("tap Update");
        assertEquals("[outside the app: android.intent.action.VIEW market://search?q=pname:com.example.dictationapp]", device.events().toString());
        device.command("tap Exit");
        // Exit closes the app.
        assertEquals("[the app has closed]", device.screen());
    }
}
