/*
 * Describes one Gson-parsed override entry and parcels it field by field in declaration order.
 * Nullable Booleans and nested objects each get an int presence marker before their value, while
 * the name string is written bare. The order in which the constructor reads must match
 * writeToParcel exactly, or later fields will read the wrong ints.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OverridesItem(

	@Expose
	@SerializedName("is_hidden")
	val isHidden: Boolean? = null,

	@Expose
	@SerializedName("name")
	val name: String? = null,

	@Expose
	@SerializedName("conditions")
	val conditions: Conditions? = null,

	@Expose
	@SerializedName("header")
	val header: Header? = null,

	@Expose
	@SerializedName("show_separator")
	val showSeparator: Boolean? = null
) : Parcelable {
	/**
	 * A null isHidden takes one int. True takes two, marker 1 and then 1, and any nonzero second
	 * int reads back as true.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readInt().let { readIsHidden ->
			if (readIsHidden == 0) null
			else parcel.readInt() != 0
		},
		parcel.readString(),
		parcel.readInt().let { readConditions ->
			if (readConditions == 0) null
			else Conditions.CREATOR.createFromParcel(parcel)
		},
		parcel.readInt().let { readHeader ->
			if (readHeader == 0) null
			else Header.CREATOR.createFromParcel(parcel)
		},
		parcel.readInt().let { readShowSep ->
			if (readShowSep == 0) null
			else parcel.readInt() != 0
		}
	)

	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (isHidden == null) dest.writeInt(0) else {
			dest.writeInt(1)
			dest.writeInt(isHidden.let { normal -> if (normal) 1 else 0 })
		}
		dest.writeString(name)
		// Conditions and Header write their own data after the marker, and that data is read back
		// through their CREATORs in the constructor.
		if (conditions == null) dest.writeInt(0) else {
			dest.writeInt(1)
			conditions.writeToParcel(dest, flags)
		}
		if (header == null) dest.writeInt(0) else {
			dest.writeInt(1)
			header.writeToParcel(dest, flags)
		}
		if (showSeparator == null) dest.writeInt(0) else {
			dest.writeInt(1)
			dest.writeInt(showSeparator.let { sep -> if (sep) 1 else 0 })
		}
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<OverridesItem> {
		override fun createFromParcel(parcel: Parcel): OverridesItem {
			return OverridesItem(parcel)
		}

		override fun newArray(size: Int): Array<OverridesItem?> {
			return arrayOfNulls(size)
		}
	}


}
