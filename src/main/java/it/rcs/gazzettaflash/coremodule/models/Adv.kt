/*
 * Describes one ad placement: its position name, display rules and custom parameters, deserialized
 * with Gson and parcelled by hand. Nested objects are written inline through their own
 * writeToParcel and read back through their CREATOR. The reader must therefore know each type and
 * follow the write order exactly.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Adv(
    @SerializedName("position_name") @Expose val positionName: String? = null,
    @SerializedName("display_rules") @Expose val displayRules: DisplayRules? = null,
    @SerializedName("custom_params") @Expose val customParams: List<CustomParam>? = null
) : Parcelable {
    /**
     * Reads the position name, then a flag and DisplayRules, then a flag, a count and that many
     * CustomParam records. A null position name round-trips as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else DisplayRules.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<CustomParam>(size)
            repeat(size) {
                list.add(CustomParam.CREATOR.createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(positionName)
        if (displayRules == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            displayRules.writeToParcel(parcel, flags)
        }
        if (customParams == null) {
            parcel.writeInt(0)
            // Returning here works only because customParams is the last field. Any field appended
            // later would have to be written before this return, or a null list would leave it out
            // of the parcel.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(customParams.size)
        for (param in customParams) {
            param.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Adv> {
        override fun createFromParcel(parcel: Parcel): Adv {
            return Adv(parcel)
        }

        override fun newArray(size: Int): Array<Adv?> {
            return arrayOfNulls(size)
        }
    }
}
