/*
 * Defines DictationActivity, a settings record for one dictation activity that can be passed
 * between Android components as a Parcel, nested inside a holder class whose only member is its
 * single shared INSTANCE. The record is a plain bean: callers fill it through setters, and
 * writeToParcel and the Parcel constructor copy every field in one fixed order. Enum fields travel
 * as their name() strings and are rebuilt with valueOf. Nothing is shared between records except
 * the enum types they refer to.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.AppConstants;

public final class LevelConfigSingleton {

    /**
     * Only instance of the holder, because the constructor is private; the holder has no fields,
     * so this object carries no state of its own.
     */
    public static final LevelConfigSingleton INSTANCE = new LevelConfigSingleton();

    private LevelConfigSingleton() {
    }

    public static final class DictationActivity implements Parcelable {

        private String id;
        private long seq;
        private AppConstants.ActivityType activityType;
        private String shortName;
        private String activityDisplayName;
        private AppConstants.TaskMode tasking;
        private AppConstants.DictationType digits;
        /**
         * Only digits2nd has a default (SINGLE); the other enum fields start null and must be set
         * before the record is written to a Parcel.
         */
        private AppConstants.DictationType digits2nd = AppConstants.DictationType.SINGLE;
        private AppConstants.RowCount rows;
        private AppConstants.CountOption count;
        private AppConstants.DelayOption delay;
        private AppConstants.HelpText help;
        /**
         * Plain int, 0 on a new record; it is copied through the Parcel as is.
         */
        private int skipped;
        private String levelId;
        private String levelName;

        public DictationActivity() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
         * reordering a field must be done in both places, or every later field is read from the
         * wrong slot.
         */
        public DictationActivity(Parcel parcel) {
            this();
            this.id = parcel.readString();
            this.seq = parcel.readLong();
            // valueOf turns the name written by name() back into the constant; a name unknown to
            // the enum throws IllegalArgumentException and a null string throws
            // NullPointerException.
            this.activityType = AppConstants.ActivityType.valueOf(parcel.readString());
            this.shortName = parcel.readString();
            this.activityDisplayName = parcel.readString();
            this.tasking = AppConstants.TaskMode.valueOf(parcel.readString());
            this.digits = AppConstants.DictationType.valueOf(parcel.readString());
            this.digits2nd = AppConstants.DictationType.valueOf(parcel.readString());
            this.rows = AppConstants.RowCount.valueOf(parcel.readString());
            this.count = AppConstants.CountOption.valueOf(parcel.readString());
            this.delay = AppConstants.DelayOption.valueOf(parcel.readString());
            this.help = AppConstants.HelpText.valueOf(parcel.readString());
            // skipped sits between the enum names and levelId, matching its position in
            // writeToParcel.
            this.skipped = parcel.readInt();
            this.levelId = parcel.readString();
            this.levelName = parcel.readString();
        }

        public String getActivityDisplayName() {
            return activityDisplayName;
        }

        public AppConstants.ActivityType getActivityType() {
            return activityType;
        }

        public AppConstants.CountOption getCount() {
            return count;
        }

        public AppConstants.DelayOption getDelay() {
            return delay;
        }

        public AppConstants.DictationType getDigits() {
            return digits;
        }

        public AppConstants.DictationType getDigits2nd() {
            return digits2nd;
        }

        public AppConstants.HelpText getHelp() {
            return help;
        }

        public String getId() {
            return id;
        }

        public String getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public AppConstants.RowCount getRows() {
            return rows;
        }

        public long getSeq() {
            return seq;
        }

        public String getShortName() {
            return shortName;
        }

        public int getSkipped() {
            return skipped;
        }

        public AppConstants.TaskMode getTasking() {
            return tasking;
        }

        public void setActivityDisplayName(String activityDisplayName) {
            this.activityDisplayName = activityDisplayName;
        }

        public void setActivityType(AppConstants.ActivityType activityType) {
            this.activityType = activityType;
        }

        public void setCount(AppConstants.CountOption count) {
            this.count = count;
        }

        public void setDelay(AppConstants.DelayOption delay) {
            this.delay = delay;
        }

        public void setDigits(AppConstants.DictationType digits) {
            this.digits = digits;
        }

        public void setDigits2nd(AppConstants.DictationType digits2nd) {
            this.digits2nd = digits2nd;
        }

        public void setHelp(AppConstants.HelpText help) {
            this.help = help;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setRows(AppConstants.RowCount rows) {
            this.rows = rows;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setSkipped(int skipped) {
            this.skipped = skipped;
        }

        public void setTasking(AppConstants.TaskMode tasking) {
            this.tasking = tasking;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Strings such as id, shortName and levelId may be null, since writeString and
            // readString carry null through.
            parcel.writeString(this.id);
            parcel.writeLong(this.seq);
            // name() is called on activityType, tasking, digits, digits2nd, rows, count, delay and
            // help, so any of them left null makes this method throw NullPointerException partway
            // through the write.
            parcel.writeString(this.activityType.name());
            parcel.writeString(this.shortName);
            parcel.writeString(this.activityDisplayName);
            parcel.writeString(this.tasking.name());
            parcel.writeString(this.digits.name());
            parcel.writeString(this.digits2nd.name());
            parcel.writeString(this.rows.name());
            parcel.writeString(this.count.name());
            parcel.writeString(this.delay.name());
            parcel.writeString(this.help.name());
            parcel.writeInt(this.skipped);
            parcel.writeString(this.levelId);
            parcel.writeString(this.levelName);
        }

        /**
         * Android finds this public static CREATOR field when rebuilding a DictationActivity from
         * a Parcel; it holds the single instance of the nested class of the same name.
         */
        public static final CREATOR CREATOR = new CREATOR();

        public static final class CREATOR implements Creator<DictationActivity> {
            private CREATOR() {
            }

            @Override
            public DictationActivity createFromParcel(Parcel parcel) {
                // Delegates all reading to the Parcel constructor, so the field order lives in one
                // place on the read side.
                return new DictationActivity(parcel);
            }

            @Override
            public DictationActivity[] newArray(int size) {
                return new DictationActivity[size];
            }
        }
    }
}
