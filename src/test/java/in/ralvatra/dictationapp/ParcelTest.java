/*
 * Round-trips the models through a Parcel and checks which fields survive. roundTrip writes a
 * value, rewinds and reads it back through the model's CREATOR; each test sets every field it
 * checks and compares the copy, joining many fields into one string so a dropped or misordered
 * field shows as a mismatch. Some fields are expected to come back null, because those models
 * leave them out of the parcel.
 */
package in.ralvatra.dictationapp;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.model.AppConstants;
import in.ralvatra.dictationapp.model.Center;
import in.ralvatra.dictationapp.model.Child;
import in.ralvatra.dictationapp.model.DictationAttempt;
import in.ralvatra.dictationapp.model.Level;
import in.ralvatra.dictationapp.model.LevelConfigSingleton.DictationActivity;
import in.ralvatra.dictationapp.model.Profile;
import in.ralvatra.dictationapp.model.QuizModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The models travel between screens as parcels: what survives and what is left out. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        // The position is reset to 0 after writing, because reading starts at the current
        // position, which then sits at the end of the data.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Sets each field with a value distinct from the others, so a field read into the wrong place
     * shows in the joined string.
     */
    private static DictationActivity activity() {
        DictationActivity activity = new DictationActivity();
        activity.setId("act_3");
        activity.setSeq(3);
        activity.setActivityType(AppConstants.ActivityType.MULTIPLICATION);
        activity.setShortName("MUL");
        activity.setActivityDisplayName("Multiplication");
        activity.setTasking(AppConstants.TaskMode.SINGLE_TASK);
        activity.setDigits(AppConstants.DictationType.DOUBLE);
        activity.setDigits2nd(AppConstants.DictationType.TRIPLE);
        activity.setRows(AppConstants.RowCount.ROWS_2);
        activity.setCount(AppConstants.CountOption.COUNT_5);
        activity.setDelay(AppConstants.DelayOption.DELAY_2000);
        activity.setHelp(AppConstants.HelpText.HELP_2);
        activity.setSkipped(2);
        activity.setLevelId("level_2");
        activity.setLevelName("Level 2");
        return activity;
    }

    @Test
    public void childKeepsEveryField() {
        Child child = new Child();
        child.setId("c1");
        child.setName("Riya");
        child.setImage("aW1n");
        child.setDateOfBirth(new Date(1_463_700_000_000L));
        child.setLevelName("Level 1");
        child.setCenterId("center_east");
        child.setTeacherId("t1");
        child.setDateOfCurrentLevelStart(new Date(1_700_000_000_000L));
        child.setBatchDay(AppConstants.Weekday.FRIDAY);
        child.setBatchTimeSlotId("18:00");
        child.setDefault(true);
        child.setProfileId("p1");
        child.setOrgId("abacus_academy");
        Child back = roundTrip(child, Child.CREATOR);
        // Eleven of the child's fields are checked in one string, and the dates are compared
        // separately.
        assertEquals("c1 Riya aW1n Level 1 center_east t1 FRIDAY 18:00 true p1 abacus_academy",
                String.join(" ", back.getId(), back.getName(), back.getImage(), back.getLevelName(), back.getCenterId(), back.getTeacherId(),
                        back.getBatchDay().name(), back.getBatchTimeSlotId(), String.valueOf(back.getDefault()), back.getProfileId(), back.getOrgId()));
        assertEquals(child.getDateOfBirth(), back.getDateOfBirth());
        assertEquals(child.getDateOfCurrentLevelStart(), back.getDateOfCurrentLevelStart());
        // Neither field was set before writing, and both come back null.
        assertNull(back.getCurrentLevel());
        assertNull(back.getReminderTime());
    }

    @Test
    public void levelLeavesOutStatusActivitiesAndSkuDetails() {
        Level level = new Level();
        level.setId("level_2");
        level.setSeq(2);
        level.setName("Level 2");
        level.setDesc("Double digits");
        level.setInAppProductId("level_2");
        level.setPrice("₹ 199.00");
        level.setProductId("level_2");
        level.setToken("token");
        level.setOrderId("order");
        level.setPackageName("in.ralvatra.dictationapp");
        level.setStatus(Level.PurchaseStatus.OWNED);
        level.setActivities(new ArrayList<>(java.util.List.of(activity())));
        Level back = roundTrip(level, Level.CREATOR);
        assertEquals("level_2 2 Level 2 Double digits level_2 ₹ 199.00 level_2 token order in.ralvatra.dictationapp",
                String.join(" ", back.getId(), String.valueOf(back.getSeq()), back.getName(), back.getDesc(), back.getInAppProductId(),
                        back.getPrice(), back.getProductId(), back.getToken(), back.getOrderId(), back.getPackageName()));
        // Status and activities were set, but come back null, so a level passed between screens
        // carries neither them nor its SKU details.
        assertNull(back.getStatus());
        assertNull(back.getActivities());
        assertNull(back.getSkuDetails());
    }

    @Test
    public void profileAndCenterKeepEveryField() {
        Profile profile = new Profile();
        profile.setUserId("u1");
        profile.setEmail("ana@example.com");
        profile.setMobile("+15550100");
        profile.setName("Ana Rao");
        profile.setRole(AppConstants.UserType.FRANCHISEE);
        profile.setOrgId("abacus_academy");
        Profile p = roundTrip(profile, Profile.CREATOR);
        assertEquals("u1 ana@example.com +15550100 Ana Rao FRANCHISEE abacus_academy",
                String.join(" ", p.getUserId(), p.getEmail(), p.getMobile(), p.getName(), p.getRole().name(), p.getOrgId()));

        Center center = new Center();
        center.setId("center_east");
        center.setName("East Center");
        center.setAddress("12 Lake Road");
        center.setFranchiseId("fr_1");
        center.setCity("Pune");
        center.setState("Maharashtra");
        center.setCountry("India");
        center.setFranchiseename("Asha Kulkarni");
        Center c = roundTrip(center, Center.CREATOR);
        assertEquals("center_east East Center 12 Lake Road fr_1 Pune Maharashtra India Asha Kulkarni",
                String.join(" ", c.getId(), c.getName(), c.getAddress(), c.getFranchiseId(), c.getCity(), c.getState(), c.getCountry(), c.getFranchiseename()));
    }

    @Test
    public void dictationActivityKeepsEveryField() {
        DictationActivity back = roundTrip(activity(), DictationActivity.CREATOR);
        // All fifteen fields set by activity() come back unchanged, including the enum values.
        assertEquals("act_3 3 MULTIPLICATION MUL Multiplication SINGLE_TASK DOUBLE TRIPLE ROWS_2 COUNT_5 DELAY_2000 HELP_2 2 level_2 Level 2",
                String.join(" ", back.getId(), String.valueOf(back.getSeq()), back.getActivityType().name(), back.getShortName(),
                        back.getActivityDisplayName(), back.getTasking().name(), back.getDigits().name(), back.getDigits2nd().name(),
                        back.getRows().name(), back.getCount().name(), back.getDelay().name(), back.getHelp().name(),
                        String.valueOf(back.getSkipped()), back.getLevelId(), back.getLevelName()));
    }

    @Test
    public void attemptLeavesOutItsDate() {
        DictationAttempt attempt = new DictationAttempt();
        attempt.setId("a1");
        attempt.setChildId("c1");
        attempt.setLevelId("level_1");
        attempt.setStatus(true);
        attempt.setSkippedCount(2);
        attempt.setDate(new Date());
        attempt.setActivities(new HashMap<>(java.util.Map.of("act_3", activity())));
        DictationAttempt back = roundTrip(attempt, DictationAttempt.CREATOR);
        assertEquals("a1 c1 level_1 2", String.join(" ", back.getId(), back.getChildId(), back.getLevelId(), String.valueOf(back.getSkippedCount())));
        assertTrue(back.getStatus());
        // The nested activity survives inside the attempt's map under its key.
        assertEquals("Multiplication", back.getActivities().get("act_3").getActivityDisplayName());
        // The date was set, but comes back null.
        assertNull(back.getDate());
    }

    @Test
    public void quizResultKeepsItsCounts() {
        QuizModel.Result result = new QuizModel.Result();
        result.setAttemptedCount(5);
        result.setCorrectCount(3);
        result.setWrongCount(2);
        result.setScore(60);
        QuizModel.Result back = roundTrip(result, QuizModel.Result.CREATOR);
        // The four counts are joined so one comparison checks them all.
        assertEquals("5 3 2 60", back.getAttemptedCount() + " " + back.getCorrectCount() + " " + back.getWrongCount() + " " + back.getScore());
    }
}
