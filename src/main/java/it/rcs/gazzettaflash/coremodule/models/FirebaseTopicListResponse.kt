/*
 * Wraps an optional Rel found under the JSON key "rel" and makes it Parcelable by delegating to
 * Rel's own parcel code.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FirebaseTopicListResponse(
    @Expose
    @SerializedName("rel")
    val rel: Rel? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else Rel.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (rel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            rel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirebaseTopicListResponse> {
        override fun createFromParcel(parcel: Parcel): FirebaseTopicListResponse {
            return FirebaseTopicListResponse(parcel)
        }

        override fun newArray(size: Int): Array<FirebaseTopicListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
