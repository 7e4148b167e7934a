/*
 * Carries the main web domain and the app service settings that Gson parses, and writes them to a
 * Parcel as the domain string followed by a presence flag for appServices.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Urls (
    @SerializedName("main_web_domain")
    @Expose
    val mainWebDomain: String? = null,
    @SerializedName("app_services")
    @Expose
    val appServices: AppServices? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mainWebDomain)
        val appServices = this.appServices
        if (appServices == null) {
            parcel.writeInt(0)
            return
        }
        // A 0 flag with nothing after it tells createFromParcel to pass null; a 1 is followed by
        // AppServices' own fields.
        parcel.writeInt(1)
        appServices.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Urls> {
        override fun createFromParcel(parcel: Parcel): Urls {
            // Arguments are evaluated left to right, so the domain is read before the flag, as
            // writeToParcel wrote them.
            return Urls(
                parcel.readString(),
                if (parcel.readInt() == 0) null else AppServices.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Urls?> {
            return arrayOfNulls(size)
        }
    }

}
