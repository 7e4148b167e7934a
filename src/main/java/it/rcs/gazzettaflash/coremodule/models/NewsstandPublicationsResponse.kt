/*
 * Holds a Gson-mapped list of newsstand publications and makes it parcelable using the same scheme
 * as the packages response. A list presence flag and a size are followed by a null flag and field
 * block for each publication. Inside a publication, id and position each get a 0/1 marker and
 * strings are written in constructor order. createFromParcel consumes exactly that sequence, so
 * any field added to the constructor must be added to both sides at the same position.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandPublicationsResponse(
    @SerializedName("publications")
    @Expose
    val publication: List<NewsstandPublications?>? = null
) : Parcelable {
    /**
     * Each property is bound to the JSON key named in its annotation rather than to its own name,
     * for example thumbnail comes from thumbnailUrl.
     */
    data class NewsstandPublications(
        @SerializedName("id")
        @Expose
        val id: Int? = null,
        @SerializedName("name")
        @Expose
        val name: String? = null,
        @SerializedName("type")
        @Expose
        val type: String? = null,
        @SerializedName("format")
        @Expose
        val format: String? = null,
        @SerializedName("position")
        @Expose
        val position: Int? = null,
        @SerializedName("shelfDate")
        @Expose
        val shelfDate: String? = null,
        @SerializedName("promospotDate")
        @Expose
        val promospotDate: String? = null,
        @SerializedName("url")
        @Expose
        val url: String? = null,
        @SerializedName("thumbnailUrl")
        @Expose
        val thumbnail: String? = null,
    ) : Parcelable {
        /**
         * Returns 0 because no field is a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(id)
            }
            dest.writeString(name)
            dest.writeString(type)
            dest.writeString(format)
            // position needs a marker like id: a null position writes 0, while position 3 writes 1
            // then 3.
            if (position == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(position)
            }
            // The four trailing strings must stay in this order to line up with the last four
            // readString calls.
            dest.writeString(shelfDate)
            dest.writeString(promospotDate)
            dest.writeString(url)
            dest.writeString(thumbnail)
        }

        companion object CREATOR : Parcelable.Creator<NewsstandPublications> {
            override fun createFromParcel(parcel: Parcel): NewsstandPublications {
                // The two marker reads sit at argument slots one and five, matching where id and
                // position were written. Reading a marker as a value would shift every later
                // field.
                return NewsstandPublications(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<NewsstandPublications?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list yields a lone 0, and the forEach below does nothing. A non-null list writes
        // 1 and its size before the entries.
        if (publication == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(publication.size)
        }
        publication?.forEach {
            // A null element writes only its 0 flag, with no field block after it.
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<NewsstandPublicationsResponse> {
        override fun createFromParcel(parcel: Parcel): NewsstandPublicationsResponse {
            return NewsstandPublicationsResponse(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<NewsstandPublications?>(size).also {
                        for (i in 0 until size) {
                            it.add(if (parcel.readInt() == 0) null else NewsstandPublications.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        /**
         * Parcel uses this to size arrays of responses, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<NewsstandPublicationsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
