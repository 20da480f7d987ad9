/*
 * Screen tests for a dictation session of the free level. begin() stores a child, opens the chosen
 * activity and waits while the first question is spoken; spoken() turns the speech events into
 * signed numbers, and each test computes the right answer from them and enters it with type(),
 * which taps the digits and Submit. Stored results are read from the child's attempts
 * subcollection through attempts().
 */
package in.ralvatra.dictationapp;

import com.android.billingclient.api.Purchases;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.DictationAttempt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dictation session, its answers, the number pad, skip, quit and the purchase check. */
public class DictationTest extends AppTest {
    /**
     * Set by begin() or directly by a test, and needed by attempts().
     */
    private Child child;

    /** Opens the free level's activity and lets it speak its first question. */
    private void begin(String activity) {
        child = storeChild("Riya", true, 3);
        device.launch().command("tap Start").command("tap Free").command("tap " + activity);
        // Drops the events of the navigation so spoken() later sees only the question's numbers.
        device.events();
        device.command("wait 20000");
    }

    /** The numbers spoken since last asked. */
    private List<Integer> spoken() {
        List<Integer> numbers = new ArrayList<>();
        for (String event : device.events()) {
            // For example "speaks: minus 4" becomes "minus 4", and substring(6) leaves "4", which
            // is added as -4; any other spoken text is skipped.
            String text = event.replace("speaks: ", "");
            if (text.matches("\\d+")) numbers.add(Integer.parseInt(text));
            if (text.matches("minus \\d+")) numbers.add(-Integer.parseInt(text.substring(6)));
        }
        return numbers;
    }

    private static int sum(List<Integer> numbers) {
        return numbers.stream().mapToInt(Integer::intValue).sum();
    }

    private void type(int answer) {
        // Each decimal digit is tapped in order, for example 47 taps 4 and then 7.
        for (char digit : String.valueOf(answer).toCharArray()) {
            device.command("tap " + digit);
        }
        device.command("tap Submit");
    }

    private QuerySnapshot attempts() {
        // The attempts subcollection of the current child's document, where a finished session is
        // stored.
        return result(db.collection("children").document(child.getId()).collection("attempts").get());
    }

    @Test
    public void correctAnswersAdvanceAndTheLastSavesTheDay() {
        begin("AS-M");
        for (int question = 1; question <= 3; question++) {
            assertShows("Question " + question + " of 3", "Enter your answer");
            List<Integer> numbers = spoken();
            if (question == 1) {  // leaving the app and coming back goes on with the same session
                // No event after a further 20 seconds away also shows that the question is not
                // spoken a second time.
                device.command("away").command("wait 20000");
                assertEquals("[]", device.events().toString());
            }
            // Each question of this activity speaks three numbers, and the answer is their sum.
            assertEquals(3, numbers.size());
            type(sum(numbers));
            device.command("wait 1000");
            assertShows(question < 3 ? "Correct answer" : "Dictation Complete");
            // The wait lets the app move on to the next question, or to home after the last one.
            device.command("wait 20000");
        }
        assertShows("== HomeActivity | Dictation Complete");
        QueryDocumentSnapshot stored = attempts().iterator().next();
        DictationAttempt attempt = stored.toObject(DictationAttempt.class);
        assertTrue(attempt.getStatus());
        assertEquals("level_1", attempt.getLevelId());
        assertEquals(0, attempt.getSkippedCount());
        // The attempt keeps the played activity under its id act_2 with its level.
        assertEquals("level_1", attempt.getActivities().get("act_2").getLevelId());
        device.command("tap Home");
        // The stored attempt counts as one practised day this week.
        assertShows("Hi , Riya", "1\nDays this week");
    }

    @Test
    public void wrongAnswerOffersRetryNumbersAndSpeech() {
        begin("MUL");
        List<Integer> numbers = spoken();
        // MUL speaks two numbers, and one more than their product is a wrong answer.
        int product = numbers.get(0) * numbers.get(1);
        type(product + 1);
        device.command("wait 1000");
        assertShows("Incorrect answer", "[Retry]", "[Say answer]", "[Show numbers]");
        device.command("tap Show numbers");
        assertShows("Numbers\n" + numbers.get(0) + "\n" + numbers.get(1) + "\n[OK]");
        device.command("tap OK").command("tap Retry").command("wait 20000");
        // Retry speaks the same numbers again rather than a new question.
        assertEquals(numbers, spoken());
        assertShows("[Pause or resume]");
        type(0);
        assertTrue(device.events().contains("speaks: The answer 0 is incorrect"));
        device.command("wait 1000").command("tap Say answer").command("say seven").command("wait 1000");
        List<String> events = device.events();
        // Saying a word instead of digits shows a toast and the answer is not judged.
        assertTrue(events.toString(), events.contains("toast: Not able to recognige text . Please retry. ") && !events.toString().contains("The answer"));
        device.command("tap Say answer").command("say " + product).command("wait 1000");
        assertShows("Question 1 of 3", "Correct answer");
    }

    @Test
    public void doubleDictationChecksEachHand() {
        begin("DD");
        List<Integer> numbers = spoken();
        assertEquals(6, numbers.size());
        // The six numbers alternate between the hands: positions 0, 2 and 4 go to the first hand
        // and 1, 3 and 5 to the second.
        int first = numbers.get(0) + numbers.get(2) + numbers.get(4);
        int second = numbers.get(1) + numbers.get(3) + numbers.get(5);
        assertShows("Enter the first hand's answer");
        type(first);
        assertShows("Enter the second hand's answer");
        // The second hand off by one makes the whole answer incorrect even though the first hand
        // is right.
        type(second + 1);
        device.command("wait 1000");
        assertShows("Incorrect answer");
        // Type answer asks for both hands again, so both are entered anew.
        device.command("tap Type answer");
        type(first);
        type(second);
        device.command("wait 1000");
        assertShows("Correct answer");
    }

    @Test
    public void numberPadRefusesEmptyAndTenDigitAnswers() {
        begin("AS-A");
        device.command("tap Submit");
        assertTrue(device.events().contains("toast: Please enter an answer."));
        assertShows("Enter your answer");
        // The tenth 9 is refused with a toast and the pad keeps nine digits; Backspace then
        // removes the last one.
        for (int i = 0; i < 10; i++) {
            device.command("tap 9");
        }
        assertTrue(device.events().contains("toast: The number is too big."));
        assertShows("Enter your answer\n999999999\n");
        device.command("tap Backspace");
        assertShows("Enter your answer\n99999999\n");
    }

    @Test
    public void skippingEveryQuestionSavesTheSkips() {
        begin("ALP");
        for (int question = 1; question <= 3; question++) {
            // Cancel opens the choices that hold Skip, and each wait lets the next question begin.
            device.command("tap Cancel").command("tap Skip").command("wait 20000");
        }
        assertShows("Dictation Complete");
        // All three skipped questions are counted on the stored attempt.
        assertEquals(3, attempts().iterator().next().toObject(DictationAttempt.class).getSkippedCount());
    }

    @Test
    public void quitLeavesWithoutSaving() {
        begin("AS-A");
        device.command("tap Cancel").command("tap Quit");
        assertShows("Quit Dictation");
        device.command("tap Yes");
        assertShows("Hi , Riya");
        assertTrue(attempts().isEmpty());
        // Quitting also shuts down the text-to-speech engine the session used.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void unverifiedPurchaseGetsNoQuiz() {
        child = storeChild("Riya", true, 3);
        // The level list is built while level_2 is owned.
        Purchases.buy("level_2");
        device.launch().command("tap Start");
        Purchases.clear();  // refunded after the list was shown
        // The second Start is level 2's button; Yes confirms switching levels, and the purchase is
        // checked again when the activity opens.
        device.command("tap Start").command("tap Yes").command("tap AS-A");
        assertShows("Purchase Unverified.", "[Retry]", "[Exit Dictation]");
        assertFalse(device.screen().contains("Question 1"));
        device.command("tap Exit Dictation");
        assertShows("Hi , Riya");
    }
}
