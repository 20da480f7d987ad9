/*
 * Holds a child's profile (name, image, dates, level, center, teacher, batch slot, reminder,
 * default flag and profile and org identifiers) and passes it between Android components as a
 * Parcelable. Required string fields start as empty strings and batchDay starts as SUNDAY, with
 * setters rejecting null, while the dates and level fields may stay null. writeToParcel and the
 * Parcel constructor share one field order built from strings, serialized dates, an enum name and
 * a byte flag. The constructor throws if any required field comes back null.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.AppConstants.Weekday;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.Date;

public final class Child implements Parcelable {
    @NotNull
    private String id;
    @NotNull
    private String name;
    @NotNull
    private String image;
    /**
     * Optional; a null date goes through the serializable path and is read back as null.
     */
    @Nullable
    private Date dateOfBirth;
    @Nullable
    private String currentLevel;
    @Nullable
    private String levelName;
    @NotNull
    private String centerId;
    @NotNull
    private String teacherId;
    @Nullable
    private Date dateOfCurrentLevelStart;
    /**
     * Stored in the parcel by constant name, so the name written must still be a Weekday constant
     * when it is read.
     */
    @NotNull
    private Weekday batchDay;
    @NotNull
    private String batchTimeSlotId;
    @Nullable
    private Date reminderTime;
    /**
     * Written to the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isDefault;
    @NotNull
    private String profileId;
    @NotNull
    private String orgId;
    /**
     * Android finds this public static CREATOR field to rebuild Child objects from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();


    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId( @NotNull String id) {
        // Rejects null so the required field stays non-null; every required setter does the same,
        // while the nullable ones accept null.
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setName( @NotNull String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    @NotNull
    public final String getImage() {
        return this.image;
    }

    public final void setImage( @NotNull String image) {
        Intrinsics.checkParameterIsNotNull(image, "<set-?>");
        this.image = image;
    }

    @Nullable
    public final Date getDateOfBirth() {
        return this.dateOfBirth;
    }

    public final void setDateOfBirth( @Nullable Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    @Nullable
    public final String getCurrentLevel() {
        return this.currentLevel;
    }

    public final void setCurrentLevel( @Nullable String currentLevel) {
        this.currentLevel = currentLevel;
    }

    @Nullable
    public final String getLevelName() {
        return this.levelName;
    }

    public final void setLevelName( @Nullable String levelName) {
        this.levelName = levelName;
    }

    @NotNull
    public final String getCenterId() {
        return this.centerId;
    }

    public final void setCenterId( @NotNull String centerId) {
        Intrinsics.checkParameterIsNotNull(centerId, "<set-?>");
        this.centerId = centerId;
    }

    @NotNull
    public final String getTeacherId() {
        return this.teacherId;
    }

    public final void setTeacherId( @NotNull String teacherId) {
        Intrinsics.checkParameterIsNotNull(teacherId, "<set-?>");
        this.teacherId = teacherId;
    }

    @Nullable
    public final Date getDateOfCurrentLevelStart() {
        return this.dateOfCurrentLevelStart;
    }

    public final void setDateOfCurrentLevelStart( @Nullable Date dateOfCurrentLevelStart) {
        this.dateOfCurrentLevelStart = dateOfCurrentLevelStart;
    }

    @NotNull
    public final Weekday getBatchDay() {
        return this.batchDay;
    }

    public final void setBatchDay( @NotNull Weekday batchDay) {
        Intrinsics.checkParameterIsNotNull(batchDay, "<set-?>");
        this.batchDay = batchDay;
    }

    @NotNull
    public final String getBatchTimeSlotId() {
        return this.batchTimeSlotId;
    }

    public final void setBatchTimeSlotId( @NotNull String batchTimeSlotId) {
        Intrinsics.checkParameterIsNotNull(batchTimeSlotId, "<set-?>");
        this.batchTimeSlotId = batchTimeSlotId;
    }

    @Nullable
    public final Date getReminderTime() {
        return this.reminderTime;
    }

    public final void setReminderTime( @Nullable Date reminderTime) {
        this.reminderTime = reminderTime;
    }

    public final boolean getDefault() {
        return this.isDefault;
    }

    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @NotNull
    public final String getProfileId() {
        return this.profileId;
    }

    public final void setProfileId( @NotNull String profileId) {
        Intrinsics.checkParameterIsNotNull(profileId, "<set-?>");
        this.profileId = profileId;
    }

    @NotNull
    public final String getOrgId() {
        return this.orgId;
    }

    public final void setOrgId( @NotNull String orgId) {
        Intrinsics.checkParameterIsNotNull(orgId, "<set-?>");
        this.orgId = orgId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor: fifteen values are read back
     * in the same sequence, so any change must be made in both places.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.image);
        // Date is Serializable, so both a set and a null date go through writeSerializable; a null
        // comes back as null on read.
        parcel.writeSerializable(this.dateOfBirth);
        parcel.writeString(this.currentLevel);
        parcel.writeString(this.levelName);
        parcel.writeString(this.centerId);
        parcel.writeString(this.teacherId);
        parcel.writeSerializable(this.dateOfCurrentLevelStart);
        // Writes the enum by constant name, for example SUNDAY becomes the string "SUNDAY", which
        // Weekday.valueOf turns back into the constant.
        parcel.writeString(this.batchDay.name());
        parcel.writeString(this.batchTimeSlotId);
        parcel.writeSerializable(this.reminderTime);
        // Encodes the flag as a byte, true as 1 and false as 0; the reader treats any non-zero
        // byte as true.
        parcel.writeByte((byte) (this.isDefault ? 1 : 0));
        parcel.writeString(this.profileId);
        parcel.writeString(this.orgId);
    }



    public Child(@NotNull Parcel parcel) {
        // Runs the no-argument constructor first so fields start at their defaults before the
        // parcel values replace them.
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String value = parcel.readString();
        // A null string for a required field throws a null-pointer exception and aborts the
        // rebuild; the same check follows every required string read.
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.id = value;
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.name = value;
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.image = value;
        Serializable serialized = parcel.readSerializable();
        // Anything that is not a Date, including null, becomes null rather than failing the cast.
        this.dateOfBirth = (Date)(serialized instanceof Date ? serialized : null);
        // The nullable level fields are read without a null check, so a null written for them
        // stays null.
        this.currentLevel = parcel.readString();
        this.levelName = parcel.readString();
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.centerId = value;
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.teacherId = value;
        serialized = parcel.readSerializable();
        this.dateOfCurrentLevelStart = (Date)(serialized instanceof Date ? serialized : null);
        String batchDayName = parcel.readString();
        if (batchDayName == null) {
            Intrinsics.throwNpe();
        }

        // Enum.valueOf throws IllegalArgumentException if the string is not a Weekday constant,
        // such as a misspelled day.
        this.batchDay = Weekday.valueOf(batchDayName);
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.batchTimeSlotId = value;
        serialized = parcel.readSerializable();
        this.reminderTime = (Date)(serialized instanceof Date ? serialized : null);
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isDefault = parcel.readByte() != 0;
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.profileId = value;
        value = parcel.readString();
        if (value == null) {
            Intrinsics.throwNpe();
        }

        this.orgId = value;
    }

    /**
     * Leaves dateOfBirth, currentLevel, levelName, dateOfCurrentLevelStart and reminderTime null
     * and isDefault false; batchDay starts at SUNDAY so it is never null.
     */
    public Child() {
        this.id = "";
        this.name = "";
        this.image = "";
        this.centerId = "";
        this.teacherId = "";
        this.batchDay = Weekday.SUNDAY;
        this.batchTimeSlotId = "";
        this.profileId = "";
        this.orgId = "";
    }

    public static final class CREATOR implements Parcelable.Creator<Child> {
        @NotNull
        public Child createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Delegates to the Parcel constructor, which reads the fifteen values in write order.
            return new Child(parcel);
        }

        @NotNull
        public Child[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new Child[size];
        }

        /**
         * Private so the instance in Child.CREATOR stays the only one.
         */
        private CREATOR() {
        }
    }
}
