/*
 * Carries a center's identifier, name, address, location and franchise strings and moves them
 * between Android components as a Parcelable. The no-argument constructor fills every field with
 * an empty string, and the setters reject null. The Parcel constructor rebuilds an instance by
 * reading the eight strings in exactly the order writeToParcel writes them. Together these keep
 * the fields non-null after construction.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Center implements Parcelable {
   @NotNull
   private String id;
   @NotNull
   private String name;
   @NotNull
   private String address;
   @NotNull
   private String franchiseId;
   @NotNull
   private String city;
   @NotNull
   private String state;
   @NotNull
   private String country;
   @NotNull
   private String franchiseename;
   /**
    * Android finds this public static field named CREATOR to rebuild Center objects from a Parcel,
    * so removing or renaming it breaks unparcelling.
    */
   public static final CREATOR CREATOR = new CREATOR();

   public static final class CREATOR implements Parcelable.Creator<Center> {

      /**
       * Private, so the shared instance held in Center.CREATOR is the only one.
       */
      private CREATOR() {
      }

      @NotNull
      public Center createFromParcel(@NotNull Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "parcel");
         // Delegates to the Parcel constructor, which consumes the eight strings in write order.
         return new Center(parcel);
      }

      @NotNull
      public Center[] newArray(int size) {
         // Returns an array of the requested length with every element null, as the Creator
         // contract expects.
         return new Center[size];
      }
   }

   /**
    * Empty strings rather than null keep the non-null annotations true for a freshly made Center.
    */
   public Center() {
      this.id = "";
      this.name = "";
      this.address = "";
      this.franchiseId = "";
      this.city = "";
      this.state = "";
      this.country = "";
      this.franchiseename = "";
   }

   public final String getId() {
      return this.id;
   }

   public final void setId(String id) {
      // Rejects null so the field keeps its non-null contract; the same check guards each setter
      // below.
      Intrinsics.checkParameterIsNotNull(id, "<set-?>");
      this.id = id;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      Intrinsics.checkParameterIsNotNull(name, "<set-?>");
      this.name = name;
   }

   public final String getAddress() {
      return this.address;
   }

   public final void setAddress(String address) {
      Intrinsics.checkParameterIsNotNull(address, "<set-?>");
      this.address = address;
   }

   public final String getFranchiseId() {
      return this.franchiseId;
   }

   public final void setFranchiseId(String franchiseId) {
      Intrinsics.checkParameterIsNotNull(franchiseId, "<set-?>");
      this.franchiseId = franchiseId;
   }

   public final String getCity() {
      return this.city;
   }

   public final void setCity(String city) {
      Intrinsics.checkParameterIsNotNull(city, "<set-?>");
      this.city = city;
   }

   public final String getState() {
      return this.state;
   }

   public final void setState(String state) {
      Intrinsics.checkParameterIsNotNull(state, "<set-?>");
      this.state = state;
   }

   public final String getCountry() {
      return this.country;
   }

   public final void setCountry(String country) {
      Intrinsics.checkParameterIsNotNull(country, "<set-?>");
      this.country = country;
   }

   public final String getFranchiseename() {
      return this.franchiseename;
   }

   public final void setFranchiseename(String franchiseename) {
      Intrinsics.checkParameterIsNotNull(franchiseename, "<set-?>");
      this.franchiseename = franchiseename;
   }

   /**
    * No file descriptors or other special objects are written, so no content flags are reported.
    */
   public int describeContents() {
      return 0;
   }

   /**
    * Writes the eight fields in a fixed order that the Parcel constructor must read in the same
    * sequence, so a new field has to be added at the same position in both.
    */
   public void writeToParcel(@NotNull Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      parcel.writeString(this.id);
      parcel.writeString(this.name);
      parcel.writeString(this.address);
      parcel.writeString(this.franchiseId);
      parcel.writeString(this.city);
      parcel.writeString(this.state);
      parcel.writeString(this.country);
      parcel.writeString(this.franchiseename);
   }

   public Center(@NotNull Parcel parcel) {
      // Sets every field to an empty string first; each is then overwritten from the parcel.
      this();
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      String value = parcel.readString();
      // A null string for this position ends construction with a null-pointer exception; each
      // following field is checked the same way, so a rebuilt Center never holds null.
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.id = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.name = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.address = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.franchiseId = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.city = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.state = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.country = value;
      value = parcel.readString();
      if(value == null) {
         Intrinsics.throwNpe();
      }

      this.franchiseename = value;
   }

}
