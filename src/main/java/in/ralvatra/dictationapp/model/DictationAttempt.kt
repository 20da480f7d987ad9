/*
 * Holds an attempt record (ids, a status flag, a skip count, a date, and activities keyed by
 * string) and lets Android's Parcel system copy it. The secondary constructor and writeToParcel
 * must handle fields in the same order, because a Parcel is read back by position. The companion
 * CREATOR rebuilds instances through that constructor. The date field is not written, so a copy
 * read back has a null date.
 */
package `in`.ralvatra.dictationapp.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.HashMap

class DictationAttempt() : Parcelable {
    var id: String? = null
    var childId: String? = null
    var levelId: String? = null
    var status: Boolean = false
    var skippedCount: Int = 0
    var activities: HashMap<String, LevelConfigSingleton.DictationActivity> = HashMap()
    var date: Date? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        childId = parcel.readString()
        skippedCount = parcel.readInt()
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        status = parcel.readByte() != 0.toByte()
        // The unchecked cast assumes the map holds only String keys and DictationActivity values,
        // which the app's class loader can read back.
        activities = parcel.readHashMap(LevelConfigSingleton.DictationActivity::class.java.classLoader) as HashMap<String, LevelConfigSingleton.DictationActivity>
        levelId = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(childId)
        parcel.writeInt(skippedCount)
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeMap(activities)
        parcel.writeString(levelId)
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks up when unparceling this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<DictationAttempt> {
        override fun createFromParcel(parcel: Parcel): DictationAttempt {
            return DictationAttempt(parcel)
        }

        override fun newArray(size: Int): Array<DictationAttempt?> {
            return arrayOfNulls(size)
        }
    }

}
