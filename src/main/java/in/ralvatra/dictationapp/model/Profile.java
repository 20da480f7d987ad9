/*
 * User profile record holding ids, contact details and a role, which can be passed as a Parcel.
 * Its six fields are written and read back in the same order, and the role starts as CHILD so a
 * new profile always has one.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.AppConstants;

public final class Profile implements Parcelable {

    public Profile() {}

    public Profile(Parcel parcel) {
        // Order is userId, email, mobile, name, role, orgId, matching writeToParcel exactly.
        this.userId = parcel.readString();
        this.email = parcel.readString();
        this.mobile = parcel.readString();
        this.name = parcel.readString();
        // The role string read here goes through valueOf, so it must match a constant name; a null
        // or unknown string throws.
        this.role = AppConstants.UserType.valueOf(parcel.readString());
        this.orgId = parcel.readString();
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public AppConstants.UserType getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRole(AppConstants.UserType role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;
    private String email;
    private String mobile;
    private String name;
    private String orgId;
    /**
     * Defaults to CHILD so writeToParcel can call toString() on a new profile; setting it to null
     * makes that call throw NullPointerException.
     */
    private AppConstants.UserType role = AppConstants.UserType.CHILD;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userId);
        parcel.writeString(this.email);
        parcel.writeString(this.mobile);
        parcel.writeString(this.name);
        // The role is written with toString() and read back with valueOf, so the round trip holds
        // only while that text equals the constant's name.
        parcel.writeString(this.role.toString());
        parcel.writeString(this.orgId);
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<Profile> {
        private CREATOR() {
        }

        @Override
        public Profile createFromParcel(Parcel parcel) {
            return new Profile(parcel);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    }
}
