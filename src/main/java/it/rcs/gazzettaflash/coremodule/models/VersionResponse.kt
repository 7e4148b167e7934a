/*
 * Describes the version check reply parsed by Gson: the minimum supported version, the dialog
 * title and alert text, a force-update flag, a package name taken from the "url" field, and button
 * labels. writeToParcel and CREATOR.createFromParcel must handle the seven fields in the same
 * order, because reading is positional.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VersionResponse(
        @SerializedName("minimum_supported_version")
        @Expose
        val minimumSupportedVersion: Int,
        @SerializedName("title")
        @Expose
        val title: String? = null,
        @SerializedName("alert")
        @Expose
        val alert: String? = null,
        @SerializedName("force_update")
        @Expose
        val forceUpdate: Boolean = false,
        @SerializedName("url")
        @Expose
        val packageName: String,
        @SerializedName("positive_button")
        @Expose
        val positiveButton: String? = null,
        @SerializedName("negative_button")
        @Expose
        val negativeButton: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minimumSupportedVersion)
        parcel.writeString(title)
        parcel.writeString(alert)
        // The Boolean is stored as an Int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeString(packageName)
        parcel.writeString(positiveButton)
        parcel.writeString(negativeButton)
    }

    companion object CREATOR : Parcelable.Creator<VersionResponse> {
        override fun createFromParcel(parcel: Parcel): VersionResponse {
            // packageName is non-null, so its readString result is asserted with !!; a parcel
            // holding null in that slot would throw NullPointerException here.
            return VersionResponse(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VersionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
