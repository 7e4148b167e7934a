/*
 * Holds the Gson-mapped newsstand response for today and moves it between Android components
 * through a Parcel. Each nullable nested object is written as an int marker, 0 for null and 1 for
 * present, followed by that object's own parcel data. The reading constructor takes the markers
 * back in the same order, so writeToParcel and the Parcel constructor must stay in step field by
 * field. NSTodayElement uses the same scheme and adds a size count before its list.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandTodayResponse(

	@Expose
	@SerializedName("promo_spot")
	val promoSpot: NSTodayElement? = null,

	@Expose
	@SerializedName("extra_editions")
	val extraEditions: NSTodayElement? = null
) : Parcelable {
	/**
	 * Reads promoSpot and then extraEditions. Kotlin evaluates the arguments left to right, so
	 * each marker is read before its nested createFromParcel, matching the write order.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().let { readSpot ->
			if (readSpot == 0) null
			else NSTodayElement.CREATOR.createFromParcel(parcel)
		},
		parcel.readInt().let { readExtra ->
			if (readExtra == 0) null
			else NSTodayElement.CREATOR.createFromParcel(parcel)
		}
	)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (promoSpot == null) dest.writeInt(0) else {
			dest.writeInt(1)
			promoSpot.writeToParcel(dest, flags)
		}
		if (extraEditions == null) dest.writeInt(0) else {
			dest.writeInt(1)
			extraEditions.writeToParcel(dest, flags)
		}
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<NewsstandTodayResponse> {
		override fun createFromParcel(parcel: Parcel): NewsstandTodayResponse {
			return NewsstandTodayResponse(parcel)
		}

		override fun newArray(size: Int): Array<NewsstandTodayResponse?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * An element can carry a single package, a list of packages and a supplement, and each of them
	 * can be null on its own.
	 */
	data class NSTodayElement(
		@Expose
		@SerializedName("content_package")
		val contentPackage: NewsstandPackagesResponse.ContentPackages? = null,

		@Expose
		@SerializedName("content_packages")
		val contentPackages: List<NewsstandPackagesResponse.ContentPackages>? = null,

		@Expose
		@SerializedName("supplement")
		val supplement: NewsstandSupplementsResponse.Supplements? = null
	) : Parcelable {
		constructor(parcel: Parcel) : this(
			parcel.readInt().let { readContent ->
				if (readContent == 0) null
				else NewsstandPackagesResponse.ContentPackages.CREATOR.createFromParcel(parcel)
			},
			parcel.readInt().let { readContentPs ->
				if (readContentPs == 0) null
				else parcel.readInt().let { size ->
					ArrayList<NewsstandPackagesResponse.ContentPackages>(
						size
					).apply {
						// Reads exactly size items. For example, a written size of 2 makes two
						// createFromParcel calls, while a size of 0 gives an empty list rather
						// than null, because the presence marker was 1.
						for (i in 0 until size) add(
							NewsstandPackagesResponse.ContentPackages.CREATOR.createFromParcel(
								parcel
							)
						)
					}
				}
			},
			parcel.readInt().let { readSupplement ->
				if (readSupplement == 0) null else NewsstandSupplementsResponse.Supplements.CREATOR.createFromParcel(
					parcel
				)
			}
		)

		override fun writeToParcel(dest: Parcel, flags: Int) {
			if (contentPackage == null) dest.writeInt(0) else {
				dest.writeInt(1)
				contentPackage.writeToParcel(dest, flags)
			}
			// Writes marker 1, then the count, then each item, which is the layout the loop in the
			// reading constructor expects. An empty list writes 1 and then 0.
			if (contentPackages == null) dest.writeInt(0) else {
				dest.writeInt(1)
				dest.writeInt(contentPackages.size)
				contentPackages.forEach { item -> item.writeToParcel(dest, flags) }
			}
			if (supplement == null) dest.writeInt(0) else {
				dest.writeInt(1)
				supplement.writeToParcel(dest, flags)
			}
		}

		override fun describeContents(): Int = 0

		companion object CREATOR : Parcelable.Creator<NSTodayElement> {
			override fun createFromParcel(parcel: Parcel): NSTodayElement {
				return NSTodayElement(parcel)
			}

			override fun newArray(size: Int): Array<NSTodayElement?> {
				return arrayOfNulls(size)
			}
		}
	}
}
