/*
 * Holds the optional link entries, each a LinkObject, that a logged-in response carries. Gson maps
 * them from JSON keys, and they pass between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel work as a pair: each field is written as an int presence flag, 0 for
 * null and 1 otherwise, followed by the LinkObject's own parcel data when present. Both methods
 * walk the seven fields in the same fixed order, which must be kept, because a parcel carries no
 * field names.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LinkUserLogged(
    @Expose
    @SerializedName("logoutUser")
    val logoutUser: LinkObject? = null,
    @Expose
    @SerializedName("subscribe")
    val subscribe: LinkObject? = null,
    @Expose
    @SerializedName("updateUserData")
    val updateUserData: LinkObject? = null,
    @Expose
    @SerializedName("getUserData")
    val getUserData: LinkObject? = null,
    @Expose
    @SerializedName("subscribeAndUpdateUserData")
    val subscribeAndUpdateUserData: LinkObject? = null,
    @Expose
    @SerializedName("refreshToken")
    val refreshToken: LinkObject? = null,
    @Expose
    @SerializedName("validate")
    val validate: LinkObject? = null)

    : Parcelable {
    /**
     * No file descriptors or other special objects are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A null link writes only its 0 flag. For example, with only refreshToken set, the
            // parcel holds 0, 0, 0, 0, 0, then 1 plus the LinkObject data, then 0.
            if (logoutUser == null) writeInt(0) else { writeInt(1); logoutUser.writeToParcel(parcel, flags) }
            if (subscribe == null) writeInt(0) else { writeInt(1); subscribe.writeToParcel(parcel, flags) }
            if (updateUserData == null) writeInt(0) else { writeInt(1); updateUserData.writeToParcel(parcel, flags) }
            if (getUserData == null) writeInt(0) else { writeInt(1); getUserData.writeToParcel(parcel, flags) }
            if (subscribeAndUpdateUserData == null) writeInt(0) else { writeInt(1); subscribeAndUpdateUserData.writeToParcel(parcel, flags) }
            if (refreshToken == null) writeInt(0) else { writeInt(1); refreshToken.writeToParcel(parcel, flags) }
            if (validate == null) writeInt(0) else { writeInt(1); validate.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<LinkUserLogged> {
        override fun createFromParcel(parcel: Parcel): LinkUserLogged {
            // Named arguments are evaluated in the order written, so each flag is read just before
            // its LinkObject is decoded. Adding, removing or reordering a field here without the
            // same change in writeToParcel shifts every later read.
            return LinkUserLogged(
                logoutUser = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                subscribe = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                updateUserData = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                getUserData = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                subscribeAndUpdateUserData = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                refreshToken = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel),
                validate = if (parcel.readInt() == 0) null else LinkObject.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LinkUserLogged?> {
            return arrayOfNulls(size)
        }

    }
}
