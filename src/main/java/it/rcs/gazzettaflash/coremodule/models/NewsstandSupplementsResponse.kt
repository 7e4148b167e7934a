/*
 * Carries a list of supplement entries that Gson fills from JSON keys marked by `@SerializedName`,
 * and lets the result travel through Android `Parcel`s. Writing, the outer class frames the list
 * with a presence flag and a size, then hands each non-null entry to `Supplements.writeToParcel`.
 * Reading, `CREATOR` calls the secondary constructor, which consumes the same sequence and
 * rebuilds each entry through `Supplements.CREATOR`. Both sides depend on an identical field
 * order, so any change to one must be made to the other.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandSupplementsResponse(
        @Expose @SerializedName("supplements") val supplements: List<Supplements?>? = null) :
        Parcelable {

    // A presence flag, then the size, then each element preceded by its own presence flag
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null
            else List(parcel.readInt()) {
                // The nested reader consumes exactly the values that `Supplements.writeToParcel`
                // wrote, which leaves the parcel at the next element's flag.
                if (parcel.readInt() == 0) null else Supplements.CREATOR.createFromParcel(parcel)
            })

    /**
     * Example: the list `[a, null]` writes 1, 2, 1, then a's fields, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (supplements == null) {
            parcel.writeInt(0)
            // A null list writes only the 0 flag and no size, matching the constructor, which
            // reads no size in that case. An empty list writes 1 then 0 and reads back as an empty
            // list rather than null.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(supplements.size)
        for (supplement in supplements) {
            if (supplement == null) {
                parcel.writeInt(0)
                continue
            }
            parcel.writeInt(1)
            supplement.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class Supplements(
            @Expose @SerializedName("id") val id: Int? = null,
            @Expose @SerializedName("contentPackageId") val contentPackageId: Int? = null,
            @Expose @SerializedName("token") val token: String? = null,
            @Expose @SerializedName("name") val name: String? = null,
            @Expose @SerializedName("type") val type: String? = null,
            @Expose @SerializedName("format") val format: String? = null,
            @Expose @SerializedName("position") val position: Int? = null,
            @Expose @SerializedName("publicationDate") val publicationDate: String? = null,
            @Expose @SerializedName("shelfDate") val shelfDate: String? = null,
            @Expose @SerializedName("promospotDate") val promospotDate: String? = null,
            @Expose @SerializedName("url") val url: String? = null,
            @Expose @SerializedName("thumbnailUrl") val thumbnail: String? = null,
            @Expose @SerializedName("version") val version: Int = 0) :
            Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each nullable `Int` is written as a 0/1 flag followed by the value only when present.
         * Example: id 5 and a null `contentPackageId` write 1, 5, 0 before `token`.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }

            if (contentPackageId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(contentPackageId)
            }

            // Strings carry no separate flag, because `writeString` accepts null and `readString`
            // returns it.
            parcel.writeString(token)
            parcel.writeString(name)
            parcel.writeString(type)
            parcel.writeString(format)

            if (position == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(position)
            }
            parcel.writeString(publicationDate)
            parcel.writeString(shelfDate)
            parcel.writeString(promospotDate)
            parcel.writeString(url)
            parcel.writeString(thumbnail)
            // `version` is non-nullable with a default of 0, so it is written and read without a
            // flag.
            parcel.writeInt(version)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Supplements> = object : Parcelable.Creator<Supplements> {
                // Kotlin evaluates the arguments left to right, and each condition reads its flag
                // before the value. That reproduces the write order field by field.
                override fun createFromParcel(parcel: Parcel): Supplements {
                    return Supplements(
                            // id
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            // contentPackageId
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            // token
                            parcel.readString(),
                            // name
                            parcel.readString(),
                            // type
                            parcel.readString(),
                            // format
                            parcel.readString(),
                            // position
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            // publicationDate
                            parcel.readString(),
                            // shelfDate
                            parcel.readString(),
                            // promospotDate
                            parcel.readString(),
                            // url
                            parcel.readString(),
                            // thumbnail
                            parcel.readString(),
                            // version
                            parcel.readInt())
                }

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<Supplements?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsstandSupplementsResponse> = object : Parcelable.Creator<NewsstandSupplementsResponse> {
            // Delegates to the parcel constructor, which reads the list framing first.
            override fun createFromParcel(parcel: Parcel): NewsstandSupplementsResponse {
                return NewsstandSupplementsResponse(parcel)
            }

            override fun newArray(size: Int): Array<NewsstandSupplementsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
