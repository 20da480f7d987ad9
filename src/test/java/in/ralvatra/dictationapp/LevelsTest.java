/*
 * Screen tests for the level list and its purchase states, for a level's activities in start and
 * purchase mode, and for buying a level. Purchases.buy and Purchases.clear decide what the app
 * finds owned, and storedLevel reads the child's stored currentLevel to show whether a purchase
 * moved the child to a new level.
 */
package in.ralvatra.dictationapp;

import com.android.billingclient.api.Purchases;

import org.junit.Test;

import java.util.List;

import in.ralvatra.dictationapp.model.Child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Levels with their purchase status, a level's activities, buying a level. */
public class LevelsTest extends AppTest {

    private String storedLevel(Child child) {
        // Reads the currentLevel field of the child document directly.
        return (String) result(db.collection("children").document(child.getId()).get()).get("currentLevel");
    }

    @Test
    public void levelListShowsFreeTrialAndPrices() {
        storeChild("Riya", true, 3);
        device.launch().command("tap Start");
        assertShows("== HomeActivity | Select Level",
                "Level 1\n  Trial\n  [Free]", "Level 2\n  Not Purchased\n  [Buy ( ₹ 199.00 )]", "Level 3\n  Not Purchased\n  [Buy ( ₹ 249.00 )]");
    }

    @Test
    public void onlyTheHighestOwnedLevelIsCurrentTheOthersComplete() {
        storeChild("Riya", true, 3);
        // With level_2 owned, level 1 shows as completed and level 2 as current.
        Purchases.buy("level_2");
        device.launch().command("tap Start");
        assertShows("Level 1\n  Level Completed\n  [Complete]", "Level 2\n  Current Level\n  [Start]", "Level 3\n  Not Purchased\n  [Buy");
        Purchases.buy("level_3");
        // Going back and opening the list again builds it anew, now with level_3 owned.
        device.command("back").command("tap Start");
        assertShows("Level 1\n  Level Completed", "Level 2\n  Level Completed", "Level 3\n  Current Level");
    }

    @Test
    public void startModeListsActivitiesAndOpensOne() {
        storeChild("Riya", true, 3);
        device.launch().command("tap Start").command("tap Free");
        assertShows("== HomeActivity | Select Activity", "AS-A\n  Addition Subtraction With Abacus\n  SINGLE DIGITS\n  5 ROWS\n  3 SUMS",
                "MUL\n  Multiplication\n  SINGLE X SINGLE DIGITS\n  3 SUMS", "ALP\n  Alphabet Dictation\n  ALPHABET DIGITS");
        assertFalse(device.screen().contains("[Buy]"));
        device.command("tap DD");
        assertShows("Question 1 of 3");
    }

    @Test
    public void startingAnotherLevelAsksFirst() {
        storeChild("Riya", true, 3);
        Purchases.buy("level_2");
        // The first Start opens the list and the second is level 2's button; the child is still at
        // level_1, so a dialog asks first.
        device.launch().command("tap Start").command("tap Start");
        assertShows("-- dialog --", "Selected Level Different");
        device.command("tap Yes");
        assertShows("== HomeActivity | Select Activity", "DOUBLE DIGITS");
    }

    @Test
    public void purchaseModeShowsBuyAndTheUnpaidFlowChangesNothing() {
        Child child = storeChild("Riya", true, 3);
        device.launch().command("tap Start").command("tap Buy ( ₹ 199.00 )");
        assertShows("== HomeActivity | Purchase Level", "Buy this level to practise all of its activities.", "[Buy]", "DOUBLE DIGITS");
        // In purchase mode, tapping an activity leaves the screen as it was.
        device.command("tap AS-A");
        assertShows("== HomeActivity | Purchase Level");
        device.events();
        device.command("tap Buy");
        // With nothing bought, Buy leaves the child at level_1 and raises no event.
        assertEquals("level_1", storedLevel(child));
        assertTrue(device.events().isEmpty());
    }

    @Test
    public void boughtLevelBecomesTheChildsLevel() {
        Child child = storeChild("Riya", true, 3);
        device.launch().command("tap Start").command("tap Buy ( ₹ 199.00 )");
        // The purchase is made before Buy is tapped, so the flow finds level_2 owned.
        Purchases.buy("level_2");
        device.events();
        device.command("tap Buy");
        assertEquals("level_2", storedLevel(child));
        // The stored level name changes together with the level id.
        assertEquals("Level 2", result(db.collection("children").document(child.getId()).get()).get("levelName"));
        List<String> events = device.events();
        assertTrue(events.toString(), events.contains("toast: Purchase completed."));
        assertShows("== HomeActivity | Select Level", "Level 2\n  Current Level\n  [Start]");
    }
}
