/*
 * Subscription maps a subscription entry from JSON and carries it through a Parcel. Serialization
 * writes id, name, the catalogs list, noAdvHeader, bestOffer, the descriptions list and
 * storeDisclaimers in that fixed order. createFromParcel reads them back in the identical order.
 * Each list and the disclaimers object is preceded by a 0/1 presence flag so that null survives
 * the round trip distinct from an empty list. Nested items are delegated to their own CREATOR and
 * writeToParcel, so those types must keep their formats symmetric too.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * storeDisclaimers has no default, so every construction, including the parcel path, must pass it
 * explicitly, even as null.
 */
data class Subscription(
    @Expose
    @SerializedName("id")
    val id: String? = null,

    @Expose
    @SerializedName("subscription_name")
    val name: String? = null,

    @Expose
    @SerializedName("inapp_catalogs")
    val catalogs: List<InAppCatalog>? = null,

    @Expose
    @SerializedName("no_adv_header")
    val noAdvHeader: String? = null,

    @Expose
    @SerializedName("best_offer")
    val bestOffer: String? = null,

    @Expose
    @SerializedName("subscription_description")
    var descriptions: List<SubscriptionDescription>? = null,

    @Expose
    @SerializedName("store_disclaimers")
    var storeDisclaimers: StoreDisclaimers?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run {
                        // Catalog elements are non-nullable, so there is no per-item flag here,
                        // only presence and size. For example, two catalogs are read from 1, 2,
                        // <c1>, <c2>.
                        if (readInt() == 0) null else ArrayList<InAppCatalog>().also { list ->
                            repeat(readInt()) { list.add(InAppCatalog.CREATOR.createFromParcel(this)) }
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run {
                        // This is the same layout as catalogs. A 0 leaves descriptions null, and a
                        // 1 followed by a size of 0 yields an empty list.
                        if (readInt() == 0) null else ArrayList<SubscriptionDescription>().also { list ->
                            repeat(readInt()) { list.add(SubscriptionDescription.CREATOR.createFromParcel(this)) }
                        }
                    },
                    parcel.run {
                        // The final flag decides whether StoreDisclaimers.CREATOR is asked to read
                        // the nested object.
                        if (readInt() == 0) null else StoreDisclaimers.CREATOR.createFromParcel(this)
                    }
            )
        }

        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(name)
            // Writing mirrors the read side exactly: flag 1, size, then each catalog's own fields.
            // A null list writes just 0.
            catalogs?.run {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            } ?: writeInt(0)
            writeString(noAdvHeader)
            writeString(bestOffer)
            descriptions?.run {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            } ?: writeInt(0)
            // run returns Unit, so the elvis fallback writes 0 only when storeDisclaimers is null.
            storeDisclaimers?.run {
                writeInt(1)
                this.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }
}
