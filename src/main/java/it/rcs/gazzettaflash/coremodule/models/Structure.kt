/*
 * Structure is a Gson-mapped model holding an optional list of ElementsItem entries plus an id and
 * a type, and it can be passed through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must agree field for field. The list goes first as a presence flag, a
 * size and per-item null flags, then id, then type. Changing the order on one side only would
 * misalign every later read.
 */
package it.rcs.gazzettaflash.coremodule.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Structure(


    @Expose
    @SerializedName("elements")
    val elements: List<ElementsItem?>? = null,

    @Expose
    @SerializedName("id")
    val id: String? = null,

    @Expose
    @SerializedName("type")
    val type: String? = null
): Parcelable {

    companion object CREATOR : Parcelable.Creator<Structure> {
        override fun createFromParcel(parcel: Parcel): Structure {
            return Structure(
                    parcel.run {
                        // A leading 0 restores null rather than an empty list. For example, [a,
                        // null] is read back from 1, 2, 1, <a>, 0.
                        if (readInt() != 0) ArrayList<ElementsItem?>().also { list ->
                            for (i in 0 until readInt()) list.add(if (readInt() == 0) null else parcelableCreator<ElementsItem>().createFromParcel(this))
                        } else null
                    },
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Structure?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // run returns Unit, which is non-null, so the elvis writeInt(0) runs only when
            // elements itself is null.
            elements?.run {
                writeInt(1)
                writeInt(size)
                forEach {
                    // Elements are nullable, so each one gets its own 0/1 flag before its data;
                    // createFromParcel reads the same flag.
                    if(it == null) writeInt(0) else {
                        writeInt(1)
                        it.writeToParcel(parcel, flags)
                    }
                }
            } ?: writeInt(0)
            writeString(id)
            writeString(type)
        }
    }
}
