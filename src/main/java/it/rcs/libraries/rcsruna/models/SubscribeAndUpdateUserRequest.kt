/*
 * Gathers activation options, user tracking, user data and several identifiers into one request
 * that Gson can map to JSON and that can be sent through a Parcel. The Parcel layout mixes two
 * encodings: strings are written directly, while nested objects and the Boolean get an int
 * presence flag first. The constructor must consume fields in exactly the order writeToParcel
 * produces them, because each nested object reads its own data inline and any shift corrupts every
 * field after it.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscribeAndUpdateUserRequest(
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("activationOptions")
    val activationOptions: ActivationOptions? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("activeOptions")
    val activeOptions: Boolean? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("applicationId")
    val applicationId: String? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("providerId")
    val providerId: String? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("userTracking")
    val userTracking: UserTracking? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("user")
    val user: User? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ActivationOptions.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else UserTracking.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written inline by their own writeToParcel right after the flag, and
        // read back through their CREATOR.
        activationOptions?.let {
            parcel.writeInt(1)
            activationOptions.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // activeOptions takes up to two ints: true is written as 1, 1, false as 1, 0, and null as
        // a lone 0.
        activeOptions?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (activeOptions) {
                1
            } else {
                0
            })
        } ?: parcel.writeInt(0)
        // Strings carry no flag; writeString and readString handle null themselves.
        parcel.writeString(applicationId)
        parcel.writeString(providerId)
        userTracking?.let {
            parcel.writeInt(1)
            userTracking.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(sessionId)
        user?.let {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscribeAndUpdateUserRequest> {
        override fun createFromParcel(parcel: Parcel): SubscribeAndUpdateUserRequest {
            return SubscribeAndUpdateUserRequest(parcel)
        }

        override fun newArray(size: Int): Array<SubscribeAndUpdateUserRequest?> {
            return arrayOfNulls(size)
        }
    }
}
