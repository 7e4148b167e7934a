/*
 * Wraps an optional Catalog from JSON and copies it to a Parcel as a presence flag followed by the
 * catalog's own encoding.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CatalogResponse(

	@Expose
	@SerializedName("catalog")
	val catalog: Catalog? = null

) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (catalog == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			catalog.writeToParcel(parcel, flags)
		}
	}

	companion object CREATOR: Parcelable.Creator<CatalogResponse> {

		override fun createFromParcel(source: Parcel?): CatalogResponse = CatalogResponse(
			catalog = if (source?.readInt() != 0) {
				Catalog.createFromParcel(source)
			} else null
		)

		override fun newArray(size: Int): Array<CatalogResponse?> = arrayOfNulls(size)
	}
}
