/*
 * Builds a sign-in request from an email, a password, a user type and three consent booleans. The
 * constructor folds the booleans into a Privacy object that Gson writes under "privacy". Only the
 * constructor parameters go into the Parcel, and privacy is rebuilt from them when the creator
 * calls the constructor again.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserSignin(
        @Expose
        @SerializedName("email")
        val email: String,

        @Expose
        @SerializedName("password")
        val password: String,

        @Expose
        @SerializedName("userType")
        val userType: String,

        val privacyOthers: Boolean,
        val privacyRcs: Boolean,
        val privacyTracking: Boolean

) : Parcelable {

    /**
     * Computed once at construction from the three booleans, which carry no Gson annotations
     * themselves.
     */
    @Expose
    @SerializedName("privacy")
    val privacy: Privacy = Privacy(privacyOthers, privacyRcs, privacyTracking)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(userType)
        // Booleans are written as the ints 1 or 0, and the creator treats any nonzero int as true.
        parcel.writeInt(if (privacyOthers) 1 else 0)
        parcel.writeInt(if (privacyRcs) 1 else 0)
        parcel.writeInt(if (privacyTracking) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UserSignin> {
        override fun createFromParcel(parcel: Parcel): UserSignin {
            // The !! assertions depend on these strings having been written from non-null fields,
            // in this same order.
            val email = parcel.readString()!!
            val password = parcel.readString()!!
            val userType = parcel.readString()!!

            val privacyOthers = parcel.readInt() != 0
            val privacyRcs = parcel.readInt() != 0
            val privacyTracking = parcel.readInt() != 0

            return UserSignin(email, password, userType, privacyOthers, privacyRcs, privacyTracking)
        }

        override fun newArray(size: Int): Array<UserSignin?> {
            return arrayOfNulls(size)
        }
    }

}
