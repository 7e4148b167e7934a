/*
 * Describes a screen header as decoded from JSON through Gson: whether to show it, logos, colours
 * and optional left and right buttons. It also moves between Android components as a Parcelable.
 * createFromParcel reads back the exact sequence that writeToParcel emits, so the two must change
 * together. Each nullable non-string field is preceded by an int presence flag, where 0 means
 * null.
 */
package it.rcs.gazzettaflash.coremodule.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Header(
    @SerializedName("show_header") @Expose val showHeader: Boolean? = null,
    @SerializedName("logo") @Expose var logo: Logo? = null,
    @SerializedName("mini_logo_url") @Expose val miniLogoUrl: String? = null,
    @SerializedName("background_color") @Expose val backgroundColor: String? = null,
    @SerializedName("overline_color") @Expose val overlineColor: String? = null,
    @SerializedName("left_button") @Expose var leftButton: Button? = null,
    @SerializedName("right_button") @Expose var rightButton: Button? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Header> {
        override fun createFromParcel(parcel: Parcel): Header {
            // Reads fields in the same order writeToParcel writes them. For showHeader = false the
            // parcel holds 1 then 0, so the first readInt sees 1 and the second yields a non-null
            // false.
            return Header(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcelableCreator<Logo>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Button.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Button.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Header?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Logo and both buttons delegate to their own writeToParcel after the flag, so their readers
     * must consume exactly what those methods write.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (showHeader == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showHeader) 1 else 0)
        }

        if (logo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            logo!!.writeToParcel(dest, flags)
        }

        // Strings carry no separate flag because Parcel.writeString and readString already handle
        // null.
        dest.writeString(miniLogoUrl)
        dest.writeString(backgroundColor)
        dest.writeString(overlineColor)

        if (leftButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            leftButton!!.writeToParcel(dest, flags)
        }

        if (rightButton == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rightButton!!.writeToParcel(dest, flags)
        }
    }
}
