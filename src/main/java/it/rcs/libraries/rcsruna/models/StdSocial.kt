/*
 * Bundles an OAuth application id, provider id and short-lived token for JSON mapping and Parcel
 * transport; all three are non-null and are written as plain strings in declaration order.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StdSocial(
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("oauthApplicationId")
    val oauthApplicationId: String,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("oauthProviderId")
    val oauthProviderId: String,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("shortLifeToken")
    val shortLifeToken: String
) : Parcelable {

    /**
     * The non-null assertions throw NullPointerException if the parcel holds a null string where a
     * field is expected, and reads must follow the write order of application id, provider id,
     * then token.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oauthApplicationId)
        parcel.writeString(oauthProviderId)
        parcel.writeString(shortLifeToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StdSocial> {
        override fun createFromParcel(parcel: Parcel): StdSocial {
            return StdSocial(parcel)
        }

        override fun newArray(size: Int): Array<StdSocial?> {
            return arrayOfNulls(size)
        }
    }
}
