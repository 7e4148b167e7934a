/*
 * StructureResponse wraps the top-level "structure" JSON object so Gson can map the response body,
 * and it also travels through a Parcel. It writes a presence flag and then, if present, hands the
 * parcel to Structure's own writer. It reads the structure back through Structure.CREATOR in the
 * same order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StructureResponse(


    @Expose
    @SerializedName("structure")
    val structure: Structure? = null
): Parcelable {

    companion object CREATOR : Parcelable.Creator<StructureResponse> {
        override fun createFromParcel(parcel: Parcel): StructureResponse {
            return StructureResponse(
                    parcel.run {
                        // A flag of 0 means structure was null when written, so nothing more is
                        // read. Otherwise Structure.CREATOR consumes its own fields from the
                        // current parcel position.
                        if (readInt() == 0) null else Structure.CREATOR.createFromParcel(this)
                    }
            )
        }

        override fun newArray(size: Int): Array<StructureResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // run yields Unit, so the elvis writes 0 only when structure is null.
            structure?.run {
                writeInt(1)
                this.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }
}
