/*
 * Describes one in-app purchase catalog from JSON: its name, type, offer flags, store disclaimers,
 * app id and call to action. It can be sent through a Parcel. Reading consumes values in the same
 * order as writeToParcel.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import it.rcs.libraries.inapp.entities.catalog.Product

data class InAppCatalog(
	@SerializedName("catalog_name") @Expose val catalogName: String? = null,
	@SerializedName("catalog_type") @Expose val catalogType: String? = null,
	@SerializedName("best_offer") @Expose val bestOffer: Boolean = false,
	@SerializedName("default_selected") @Expose val defaultSelected: Boolean = false,
	@SerializedName("store_disclaimers") @Expose val storeDisclaimers: StoreDisclaimers? = null,
	@SerializedName("app_id") @Expose val appId: AppId? = null,
	@SerializedName("cta") @Expose val cta: String? = null
): Parcelable {

	/**
	 * Declared outside the constructor, so it is neither written to nor read from the parcel and
	 * is ignored by the data class equals, hashCode and copy. A recreated instance starts with
	 * null here.
	 */
	var products: List<Product>? = null

	companion object CREATOR : Parcelable.Creator<InAppCatalog> {
		override fun createFromParcel(parcel: Parcel): InAppCatalog {
			return InAppCatalog(
					parcel.readString(),
					parcel.readString(),
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					if (parcel.readInt() != 0) StoreDisclaimers.CREATOR.createFromParcel(parcel) else null,
					if (parcel.readInt() != 0) AppId.CREATOR.createFromParcel(parcel) else null,
					parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<InAppCatalog?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
        return 0
    }

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(catalogName)
		dest.writeString(catalogType)
		dest.writeInt(if (bestOffer) 1 else 0)
		dest.writeInt(if (defaultSelected) 1 else 0)

		if (storeDisclaimers == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			storeDisclaimers.writeToParcel(dest, flags)
		}

		if (appId == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			appId.writeToParcel(dest, flags)
		}

		dest.writeString(cta)
	}
}
