/*
 * Carries a consent title and disclaimer text from JSON and parcels them as two strings.
 * createFromParcel reads them back in the same order, so reordering either side would swap the two
 * fields.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivacyConsent(
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("disclaimer")
    val disclaimer: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(disclaimer)
    }

    /**
     * A value of 0 says the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyConsent> {
        override fun createFromParcel(parcel: Parcel): PrivacyConsent {
            return PrivacyConsent(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PrivacyConsent?> {
            return arrayOfNulls(size)
        }
    }
}
