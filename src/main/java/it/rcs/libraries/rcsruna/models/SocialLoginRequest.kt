/*
 * Holds a social login request for JSON and Parcel transport. The three OAuth values passed in are
 * wrapped into a StdSocial sent under the "socialLogin" key, alongside the optional applicationId,
 * providerId and userTracking.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SocialLoginRequest(
    @Expose
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @Expose
    @SerializedName("providerId")
    val providerId: String? = null,
    @Expose
    @SerializedName("userTracking")
    val userTracking: UserTracking? = null,
    val oauthApplicationId: String,
    val oauthProviderId: String,
    val shortLifeToken: String,
) : Parcelable {
    /**
     * Derived from the constructor arguments, so it is never written to a Parcel. Reading a Parcel
     * rebuilds it through the primary constructor.
     */
    @Expose
    @SerializedName("socialLogin")
    val stdSocial: StdSocial = StdSocial(
        oauthApplicationId,
        oauthProviderId,
        shortLifeToken)

    /**
     * Reads in the same order as writeToParcel. The three OAuth strings must be present, and a
     * null read throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else UserTracking.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationId)
        parcel.writeString(providerId)
        // A 0/1 flag marks whether the tracking object's fields follow, matching the check in the
        // Parcel constructor.
        if (userTracking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userTracking.writeToParcel(parcel, flags)
        }
        parcel.writeString(oauthApplicationId)
        parcel.writeString(oauthProviderId)
        parcel.writeString(shortLifeToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion's name supplies the static CREATOR field that Android needs to recreate this
     * class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SocialLoginRequest> {
        override fun createFromParcel(parcel: Parcel): SocialLoginRequest {
            return SocialLoginRequest(parcel)
        }

        override fun newArray(size: Int): Array<SocialLoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}
