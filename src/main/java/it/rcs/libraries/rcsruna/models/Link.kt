/*
 * Carries four optional LinkObject entries, keyed resetPassword, isMailPresent, login and register
 * in JSON, and makes them Parcelable. Writing and reading go through the same four fields in the
 * same order. Each one is a 0/1 presence int, followed when 1 by that LinkObject's own two
 * strings.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Link(

    @Expose
    @field:SerializedName("resetPassword")
    val resetPassword: LinkObject? = null,

    @Expose
    @field:SerializedName("isMailPresent")
    val isMailPresent: LinkObject? = null,

    @Expose
    @field:SerializedName("login")
    val login: LinkObject? = null,

    @Expose
    @field:SerializedName("register")
    val register: LinkObject? = null
): Parcelable {

    /**
     * A present entry writes 1 and then its href and desc strings. So if only login is set, the
     * parcel holds 0, 0, 1, href, desc, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (resetPassword == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            resetPassword.writeToParcel(parcel, flags)
        }
        if (isMailPresent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            isMailPresent.writeToParcel(parcel, flags)
        }

        if (login == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            login.writeToParcel(parcel, flags)
        }

        if (register == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            register.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling. LinkObject's reader is called only after a nonzero flag, which keeps its
     * two readString calls aligned with what was written.
     */
    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            return Link(
                resetPassword = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                isMailPresent = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                login = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                register = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
    }
}
