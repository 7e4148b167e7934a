/*
 * SubscriptionDescription is a Gson-mapped text entry of a subscription, with raw string fields
 * for the on flag and the type. It exposes typed views through on() and typeEnum(). The Parcel
 * format writes four strings in constructor order, and createFromParcel reads them back in that
 * order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionDescription(
        @Expose
        @SerializedName("isOn")
        private val _isOn: String?,

        @Expose
        @SerializedName("heading")
        val heading: String? = null,

        @Expose
        @SerializedName("statement")
        val statement: String? = null,

        @Expose
        @SerializedName("type")
        private val _type: String
) : Parcelable {
    /**
     * This returns null when isOn was absent. It returns true only for the exact lowercase "true",
     * so "TRUE" or "1" give false.
     */
    fun on(): Boolean? = _isOn?.let { it == "true" }

    /**
     * _type is parsed on every call, not cached.
     */
    fun typeEnum(): SubscriptionDescriptionType {
        return SubscriptionDescriptionType.fromString(_type)
    }

    enum class SubscriptionDescriptionType {
        Heading,
        Subheading,
        Description;

        companion object {
            /**
             * The match is case-sensitive, and any unrecognised value falls back to Description.
             * For example, "Heading" maps to Description, while "heading" maps to Heading.
             */
            fun fromString(value: String): SubscriptionDescriptionType {
                return when(value) {
                    "heading" -> Heading
                    "subheading" -> Subheading
                    "description" -> Description
                    else -> Description
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionDescription> {
        override fun createFromParcel(parcel: Parcel): SubscriptionDescription {
            return SubscriptionDescription(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SubscriptionDescription?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the constructor arguments used in createFromParcel: isOn, heading,
     * statement, type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_isOn)
        parcel.writeString(heading)
        parcel.writeString(statement)
        parcel.writeString(_type)
    }
}
