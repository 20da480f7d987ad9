/*
 * Describes a purchasable level (sequence number, name, description, product identifiers, price,
 * purchase token and order details, status, activity list and SKU details) and passes part of it
 * between Android components as a Parcelable. Every field except seq may be null, and the
 * no-argument constructor sets nothing, so seq is 0 and the rest are null until set. writeToParcel
 * and the Parcel constructor share the order of ten values. Status, activities and skuDetails are
 * not in the parcel, so a Level rebuilt from one has them null.
 */
package in.ralvatra.dictationapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.SkuDetails;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class Level implements Parcelable {

    /**
     * Purchase state of a level, held in status, which lives only on the instance and is not
     * parcelled.
     */
    public enum PurchaseStatus {
        FREETRIAL,
        AVAILABLE,
        NOTAVAILABLE,
        COMPLETE,
        OWNED
    }
    /**
     * Primitive int, so an unset sequence reads as 0; it is the only field written with writeInt.
     */
    private int seq;
    @Nullable
    private String name;
    @Nullable
    private String id;
    private @Nullable String desc;
    private @Nullable String inAppProductId;
    private @Nullable PurchaseStatus status;
    private @Nullable ArrayList<LevelConfigSingleton.DictationActivity> activities;
    private @Nullable String price;
    private @Nullable String productId;
    private @Nullable String token;

    @Nullable
    private String orderId;
    @Nullable
    private String packageName;
    /**
     * Billing library object describing the product, held only on this instance because
     * writeToParcel leaves it out.
     */
    @Nullable
    private SkuDetails skuDetails;
    /**
     * Android finds this public static CREATOR field to rebuild Level objects from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<Level> {

        private CREATOR() {
        }

        @NotNull
        public Level createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Delegates to the Parcel constructor, which reads the ten values in write order.
            return new Level(parcel);
        }

        @NotNull
        public Level[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new Level[size];
        }
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final int getSeq() {
        return this.seq;
    }

    public final void setSeq(int seq) {
        this.seq = seq;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(@Nullable String desc) {
        this.desc = desc;
    }

    @Nullable
    public final String getInAppProductId() {
        return this.inAppProductId;
    }

    public final void setInAppProductId(@Nullable String inAppProductId) {
        this.inAppProductId = inAppProductId;
    }

    @Nullable
    public final PurchaseStatus getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable PurchaseStatus status) {
        this.status = status;
    }

    @Nullable
    public final ArrayList<LevelConfigSingleton.DictationActivity> getActivities() {
        return this.activities;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getActivities.
     */
    public final void setActivities(@Nullable ArrayList<LevelConfigSingleton.DictationActivity> activities) {
        this.activities = activities;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(@Nullable String price) {
        this.price = price;
    }

    @Nullable
    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(@Nullable String productId) {
        this.productId = productId;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final String getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(@Nullable String packageName) {
        this.packageName = packageName;
    }

    @Nullable
    public final SkuDetails getSkuDetails() {
        return this.skuDetails;
    }

    public final void setSkuDetails(@Nullable SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, seq and eight strings in this order, and the Parcel constructor reads them in the
     * same order, so a field added here must be read at the same position there.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeString accepts null, so the nullable fields need no check before writing, unlike
        // the required fields of Center and Child.
        parcel.writeString(this.id);
        parcel.writeInt(this.seq);
        parcel.writeString(this.name);
        parcel.writeString(this.desc);
        parcel.writeString(this.inAppProductId);
        parcel.writeString(this.price);
        parcel.writeString(this.productId);
        parcel.writeString(this.token);
        parcel.writeString(this.orderId);
        parcel.writeString(this.packageName);
    }

    /**
     * Sets nothing: seq stays 0 and every reference field stays null.
     */
    public Level() {
    }

    public Level(@NotNull Parcel parcel) {
        // Runs the no-argument constructor; status, activities and skuDetails stay null because
        // the parcel holds no value for them.
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // A null written for an absent string reads back as null, so unlike Center and Child no
        // null check follows these reads.
        this.id = parcel.readString();
        this.seq = parcel.readInt();
        this.name = parcel.readString();
        this.desc = parcel.readString();
        this.inAppProductId = parcel.readString();
        this.price = parcel.readString();
        this.productId = parcel.readString();
        this.token = parcel.readString();
        this.orderId = parcel.readString();
        this.packageName = parcel.readString();
    }

}
