/*
 * Organization record holding an id, a name and lists of levels and centers, which can be passed
 * as a Parcel. Only id and name are written to and read from the Parcel, so the two lists are lost
 * in that round trip.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Organization implements Parcelable {

    public Organization() {}

    public Organization(Parcel parcel) {
        // Reads id then name, the same order writeToParcel uses; levels and centers remain null on
        // the rebuilt object.
        this.id = parcel.readString();
        this.name = parcel.readString();
    }

    public ArrayList<Center> getCenters() {
        // Returns the stored list itself, so a caller that changes it changes this organization's
        // list.
        return centers;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Level> getLevels() {
        return levels;
    }

    public String getName() {
        return name;
    }

    public void setCenters(ArrayList<Center> centers) {
        this.centers = centers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevels(ArrayList<Level> levels) {
        this.levels = levels;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String id;
    private String name;
    /**
     * Both lists start null until their setters are called, so callers must check for null before
     * iterating.
     */
    private ArrayList<Level> levels;
    private ArrayList<Center> centers;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only id and name are written; any levels or centers set on this object are not carried
        // across.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<Organization> {
        private CREATOR() {
        }

        @Override
        public Organization createFromParcel(Parcel parcel) {
            return new Organization(parcel);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    }
}
