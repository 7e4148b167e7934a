/*
 * Carries a user's profile as parsed by Gson and passed through a Parcel, with nested privacy and
 * user details objects. Strings go straight to the parcel, since writeString and readString
 * already carry null. Each nested object is preceded by an int 1 or 0 and then delegates to its
 * own writeToParcel. The Parcel constructor reads the same sequence back, using parcelableCreator
 * for Privacy and UserDetails.CREATOR for the details.
 */
package it.rcs.libraries.rcsruna.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(
        @SerializedName("birthDate") @Expose
        val birthDate: String? = null,
        @SerializedName("email") @Expose
        val email: String? = null,
        @SerializedName("privacy") @Expose
        val privacy: Privacy? = null,
        @SerializedName("userDetails") @Expose
        val userDetails: UserDetails? = null,
        @SerializedName("userType") @Expose
        val userType: String? = "F"): Parcelable {
    /**
     * A null userType written to the parcel comes back as null, not "F", because the default
     * applies only when the argument is omitted, and here readString's result is always passed
     * explicitly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcelableCreator<Privacy>().createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) UserDetails.CREATOR.createFromParcel(parcel) else null,
        parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(birthDate)
        parcel.writeString(email)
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
        parcel.writeString(userType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
