/*
 * Describes a user account with its list of subscriptions, nested privacy and details objects, and
 * registration and modification timestamps, read from JSON by Gson and moved between components as
 * a Parcelable. writeToParcel emits every field in declaration order. It puts an int presence
 * marker before each nullable number, each nested object and the list. The Parcel constructor must
 * mirror that sequence field for field, so adding or reordering a property means changing both in
 * step.
 */
package it.rcs.libraries.rcsruna.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UserData(
        @SerializedName("idUser")
        @Expose
        val idUser: Int? = null,
        @SerializedName("email")
        @Expose
        val email: String? = null,
        @SerializedName("birthDate")
        @Expose
        val birthDate: String? = null,
        @SerializedName("userType")
        @Expose
        val userType: String? = null,
        @SerializedName("subscriptions")
        @Expose
        val subscriptions: List<Subscription>? = null,
        @SerializedName("privacy")
        @Expose
        val privacy: Privacy? = null,
        @SerializedName("userDetails")
        @Expose
        val userDetails: UserDetails? = null,
        @SerializedName("registrationDate")
        @Expose
        val registrationDate: Long? = null,
        @SerializedName("lastModifiedDate")
        @Expose
        val lastModifiedDate: Long? = null): Parcelable {

    /**
     * Arguments are evaluated left to right, so the reads follow the write order exactly. An extra
     * or missing read here would shift every later field.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                // Count followed by the elements, without per-element markers
                val size = parcel.readInt()
                ArrayList<Subscription>(size).apply {
                    repeat(size) { add(Subscription.CREATOR.createFromParcel(parcel)) }
                }
            } else null,
            if (parcel.readInt() != 0) parcelableCreator<Privacy>().createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (idUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(idUser)
        }
        parcel.writeString(email)
        parcel.writeString(birthDate)
        parcel.writeString(userType)
        // An empty list writes 1 then 0 and reads back as an empty list, distinct from null. Two
        // subscriptions write 1, then 2, and then two Subscription records back to back.
        if (subscriptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subscriptions.size)
            // Each element is written with Subscription's own layout, which the reader replays
            // through Subscription.CREATOR exactly size times.
            subscriptions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (privacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            privacy.writeToParcel(parcel, flags)
        }
        if (userDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userDetails.writeToParcel(parcel, flags)
        }
        // The timestamps use the same marker pattern as idUser, so a null date takes one int in
        // the parcel and a present one takes an int followed by a long.
        if (registrationDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(registrationDate)
        }
        if (lastModifiedDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lastModifiedDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData {
            return UserData(parcel)
        }

        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }
}
