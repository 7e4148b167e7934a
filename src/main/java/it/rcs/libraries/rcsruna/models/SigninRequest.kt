/*
 * Holds the fields of a sign-in request and carries them both as JSON and through Android Parcels.
 * At construction, the flat credential, privacy and opt-in fields are regrouped into two derived
 * objects keyed "user" and "activationOptions". The applicationId, providerId and userTracking
 * fields sit at the top level. Only the flat fields are written to a Parcel, and the derived
 * objects are rebuilt when the Parcel constructor calls the primary one.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SigninRequest(
    @Expose
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @Expose
    @SerializedName("providerId")
    val providerId: String? = null,
    @Expose
    @SerializedName("userTracking")
    val userTracking: UserTracking? = null,
    val email: String,
    val password: String,
    val userType: String,
    val privacyOthers: Boolean = false,
    val privacyRcs: Boolean = false,
    val privacyTracking: Boolean = false,
    val doubleOptin: DoubleOptin,
) : Parcelable {
    /**
     * Computed once from the constructor values. Because a data class copy goes through the
     * primary constructor, a copy with a new email also gets a matching userSignin.
     */
    @Expose
    @SerializedName("user")
    val userSignin: UserSignin = UserSignin(
        email,
        password,
        userType,
        privacyOthers,
        privacyRcs,
        privacyTracking)

    @Expose
    @SerializedName("activationOptions")
    val activationOptions: ActivationOptions = ActivationOptions(
        doubleOptin
    )

    /**
     * Must read in exactly the order writeToParcel writes. The !! reads throw if email, password
     * or userType come back null, and each boolean reads true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else UserTracking.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        DoubleOptin.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicationId)
        parcel.writeString(providerId)
        // A 0/1 flag comes before the optional tracking object so the reader knows whether its
        // fields follow.
        if (userTracking == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userTracking.writeToParcel(parcel, flags)
        }
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(userType)
        parcel.writeInt(if (privacyOthers) 1 else 0)
        parcel.writeInt(if (privacyRcs) 1 else 0)
        parcel.writeInt(if (privacyTracking) 1 else 0)
        // Written with no presence flag, since doubleOptin is non-null and the reader always
        // expects it here.
        doubleOptin.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it unparcels this type.
     */
    companion object CREATOR : Parcelable.Creator<SigninRequest> {
        override fun createFromParcel(parcel: Parcel): SigninRequest {
            return SigninRequest(parcel)
        }

        override fun newArray(size: Int): Array<SigninRequest?> {
            return arrayOfNulls(size)
        }
    }
}
