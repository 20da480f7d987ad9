/*
 * Drives the profile screen by text commands and checks what it shows and the profiles document
 * under the account's uid: a save stores the typed name with the account's e-mail, each failed
 * field check blocks the save with its message, and Cancel restores the stored values.
 */
package in.ralvatra.dictationapp;

import org.junit.Test;

import in.ralvatra.dictationapp.model.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The parent profile, its checks and cancel. */
public class ProfileTest extends AppTest {

    @Test
    public void editedProfileIsSaved() {
        // Save is tapped once before typing and once after; the checks below rest on the second
        // tap storing the typed name.
        device.launch().command("tap save_edit_profile_btn").command("type name_et Ana Maria Rao").command("tap save_edit_profile_btn");
        Profile stored = result(db.collection("profiles").document(uid()).get()).toObject(Profile.class);
        assertEquals("Ana Maria Rao", stored.getName());
        assertEquals(email, stored.getEmail());
        assertShows("name_et: \"Ana Maria Rao\" (locked)");
    }

    @Test
    public void eachFieldCheckStopsTheSaveWithItsMessage() {
        device.launch().command("tap save_edit_profile_btn");
        String[][] cases = {
                {"email_et", "", "E-mail is mandatory."},
                {"email_et", "ana@example", "Please enter a valid e-mail."},
                {"name_et", "", "Name is mandatory."},
                {"name_et", "Al", "Name must have at least 3 characters."},
        };
        for (String[] c : cases) {
            // Both fields are reset to valid values first, so each case breaks only its own field.
            device.command("type email_et " + email).command("type name_et Ana Rao");
            device.command("type " + c[0] + " " + c[1]).command("tap save_edit_profile_btn");
            assertShows(c[2]);
            device.command("wait 3000");
        }
        // Null data means none of the four blocked saves wrote a profile document.
        assertNull(result(db.collection("profiles").document(uid()).get()).getData());
    }

    @Test
    public void cancelPutsBackTheStoredValues() {
        device.launch().command("tap save_edit_profile_btn").command("type name_et Someone Else").command("tap Cancel");
        assertShows("name_et: \"Ana Rao\" (locked)");
        assertFalse(device.screen().contains("[Cancel]"));
    }
}
