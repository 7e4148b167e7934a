/*
 * Carries a username and password that Gson maps to JSON and that can travel in a Parcel as two
 * strings.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StdAuth(
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("username")
    val username: String? = null,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("password")
    val password: String? = null
) : Parcelable {

    /**
     * Must read in the order writeToParcel writes, username then password; Parcel strings may be
     * null, so both fields may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field Android looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<StdAuth> {
        override fun createFromParcel(parcel: Parcel): StdAuth {
            return StdAuth(parcel)
        }

        override fun newArray(size: Int): Array<StdAuth?> {
            return arrayOfNulls(size)
        }
    }
}
