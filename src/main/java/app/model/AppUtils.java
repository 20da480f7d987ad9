/*
 * Shared helpers reached through the static helpers instance: Firestore setup, bitmap scaling,
 * email checking, date handling, and keeping a profile image string in SharedPreferences.
 * getProfileImage and saveProfileImage each reopen the same named preferences file and store it in
 * the static prefs field before use, so prefs holds whatever was loaded last. Both use the key
 * from AppConstants. Reference parameters are checked with Intrinsics at entry, which throws on
 * null.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.DatePicker;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public final class AppUtils {
    public static final Helpers helpers = new Helpers();
    /**
     * Shared by every caller and null until a profile-image read or write sets it.
     */
    private static SharedPreferences prefs;

    public static final SharedPreferences getPrefs() {
        return AppUtils.prefs;
    }

    public static final void setPrefs(SharedPreferences preferences) {
        AppUtils.prefs = preferences;
    }

    public static final class Helpers {
        private Helpers() {
        }

        /**
         * Always returns false.
         */
        public final boolean isDisabled() {
            return false;
        }

        /**
         * The settings are applied to the shared instance on every call; -1 is the value Firestore
         * uses for an unlimited cache size.
         */
        public final FirebaseFirestore getFirestore() {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .setTimestampsInSnapshotsEnabled(true)
                    .setCacheSizeBytes(-1L)
                    .build();
            firestore.setFirestoreSettings(settings);
            return firestore;
        }

        /**
         * A new array of the 26 uppercase letters is built on each call, so a caller may change
         * its copy without affecting others.
         */
        public final String[] getAlphabet() {
            return new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        }

        /**
         * Using the smaller of the two ratios makes the longer side equal maxSize and keeps the
         * aspect ratio: a 400x200 image with maxSize 100 has ratios 0.25 and 0.5, so 0.25 gives
         * 100x50. Images smaller than maxSize get a ratio above 1 and are enlarged.
         */
        public final Bitmap scaleBitmap(Bitmap realImage, float maxSize, boolean filter) {
            Intrinsics.checkParameterIsNotNull(realImage, "realImage");
            float ratio = Math.min(maxSize / realImage.getWidth(), maxSize / realImage.getHeight());
            return Bitmap.createScaledBitmap(realImage, Math.round(realImage.getWidth() * ratio), Math.round(realImage.getHeight() * ratio), filter);
        }

        public final String getProfileImage(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Preferences are loaded again on every call, overwriting the shared prefs field.
            AppUtils.setPrefs(context.getSharedPreferences("com.example.prefs", Context.MODE_PRIVATE));
            SharedPreferences preferences = AppUtils.getPrefs();
            if (preferences == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // The default "" means a missing image comes back as an empty string rather than
                // null.
                String image = preferences.getString(AppConstants.constants.getProfileImageKey(), "");
                if (image == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    return image;
                }
            }
        }

        public final void saveProfileImage(Context context, String imageEncoded) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(imageEncoded, "imageEncoded");
            AppUtils.setPrefs(context.getSharedPreferences("com.example.prefs", Context.MODE_PRIVATE));
            SharedPreferences preferences = AppUtils.getPrefs();
            if (preferences == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppConstants.constants.getProfileImageKey(), imageEncoded);
            // apply writes to disk in the background and returns at once; reads from the same
            // preferences in this process see the new value straight away.
            editor.apply();
        }

        public final boolean isValidEmail(String email) {
            Intrinsics.checkParameterIsNotNull(email, "email");
            // Case-insensitive matching lets the uppercase top-level domain class accept
            // lowercase letters; the domain must end in 2 to 4 letters.
            return Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(email).matches();
        }

        /**
         * Result is 23:59:59.000 of the current day in the default time zone, so the last second's
         * milliseconds are not included.
         */
        public final Calendar getEndOfToday() {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 0);
            return cal;
        }

        /**
         * DatePicker months are zero-based like Calendar's, so they pass through unchanged; the
         * time fields are not set and keep the current time of day.
         */
        public final Date getDateFromPicker(DatePicker datePicker) {
            Intrinsics.checkParameterIsNotNull(datePicker, "datePicker");
            int dayOfMonth = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            return calendar.getTime();
        }

        /**
         * Formatting to yyyyMMdd and parsing back drops the time, giving midnight at the start of
         * that day in the default time zone, for example 15:30 becomes 00:00 of the same day.
         */
        public final Date stripTime(Date inDate) {
            try {
                Intrinsics.checkParameterIsNotNull(inDate, "inDate");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                return format.parse(format.format(inDate));
            } catch (Throwable thrown) {
                // Any failure, including the null check above, is rethrown as its original type
                // without being wrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception (such as a ParseException) without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
