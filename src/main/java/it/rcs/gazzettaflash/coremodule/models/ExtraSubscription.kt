/*
 * Holds an id, an optional InAppCatalog, optional StoreDisclaimers and an intro text, each mapped
 * from its JSON key through Gson annotations, and carries them between Android components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them: id, catalog, disclaimers, then intro text.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExtraSubscription(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("inapp_catalog")
    val catalog: InAppCatalog? = null,
    @Expose
    @SerializedName("store_disclaimers")
    var storeDisclaimers: StoreDisclaimers?,
    @Expose
    @SerializedName("intro_text")
    var introText: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else InAppCatalog.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else StoreDisclaimers.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (catalog == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            catalog.writeToParcel(parcel, flags)
        }
        // Copied to a local because a var property cannot be smart-cast to non-null after the null
        // check.
        val disclaimers = storeDisclaimers
        if (disclaimers == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            disclaimers.writeToParcel(parcel, flags)
        }
        parcel.writeString(introText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraSubscription> {
        override fun createFromParcel(parcel: Parcel): ExtraSubscription {
            return ExtraSubscription(parcel)
        }

        override fun newArray(size: Int): Array<ExtraSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
