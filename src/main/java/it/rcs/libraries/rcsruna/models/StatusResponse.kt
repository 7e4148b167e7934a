/*
 * Holds a status code and an optional error. Gson parses it from JSON, and it can also pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor share one
 * layout: each nullable field is written as an int flag of 1 followed by the value, or as a 0
 * alone, so the two must change together.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("status")
    val status: Int? = -1,
    @field:Expose(serialize = true, deserialize = true)
    @SerializedName("error")
    val error: ErrorResponse? = null
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes; a status of 200 arrives as ints 1, 200, and a null
     * status as a single 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ErrorResponse.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        error?.let {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatusResponse> = object : Parcelable.Creator<StatusResponse> {
            override fun createFromParcel(parcel: Parcel): StatusResponse {
                return StatusResponse(parcel)
            }

            override fun newArray(size: Int): Array<StatusResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when parsing throws, as with malformed JSON.
         */
        fun jsonToObject(strJson: String?): StatusResponse? {
            return try {
                Gson().fromJson(strJson, StatusResponse::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
