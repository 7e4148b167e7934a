/*
 * Holds the allowed domains, exception domains and exception URLs that Gson parses, and passes
 * them through a Parcel as three string lists.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebviewWhitelist(
        @SerializedName("whitelist")
        @Expose
        val whitelistDomains: List<String>? = null,
        @SerializedName("exceptions")
        @Expose
        val exceptionDomains: List<String>? = null,
        @SerializedName("url_exceptions")
        @Expose
        val exceptionUrls: List<String>? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the three createStringArrayList calls; swapping lists on either
        // side would put them in the wrong fields without any error.
        parcel.writeStringList(whitelistDomains)
        parcel.writeStringList(exceptionDomains)
        parcel.writeStringList(exceptionUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebviewWhitelist> {
        override fun createFromParcel(parcel: Parcel): WebviewWhitelist {
            // A list written as null is read back as null, not as an empty list.
            return WebviewWhitelist(
                parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<WebviewWhitelist?> {
            return arrayOfNulls(size)
        }
    }
}
