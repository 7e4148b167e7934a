/*
 * Models the sign-in reply, whose status, user, error and links are all optional, and builds it
 * from JSON or moves it through a Parcel. jsonToObject turns a server body into an instance with
 * Gson. writeToParcel puts each field behind a 0/1 presence flag, and the Parcel constructor
 * checks those flags in the same order.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SigninResponse(
    @Expose
    @SerializedName("status")
    val status: Int? = null,
    @Expose
    @SerializedName("user")
    val user: UserResponse? = null,
    @Expose
    @SerializedName("error")
    val error: ErrorResponse? = null,
    @Expose
    @SerializedName("links")
    val links: LinkUserLogged? = null
) : Parcelable {

    /**
     * Each argument first reads a flag and reads the value only when the flag is nonzero. For
     * example, a status of 200 is stored as 1 then 200, while a null status is a single 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else UserResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else LinkUserLogged.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * The field order here and in the Parcel constructor must stay identical, or every later field
     * would be read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            links.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SigninResponse> = object : Parcelable.Creator<SigninResponse> {
            override fun createFromParcel(parcel: Parcel): SigninResponse {
                return SigninResponse(parcel)
            }

            override fun newArray(size: Int): Array<SigninResponse?> {
                return arrayOfNulls(size)
            }
        }

        fun jsonToObject(strJson: String?): SigninResponse? {
            return try {
                val googleGson: Gson = Gson()
                googleGson.fromJson(strJson, SigninResponse::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
