/*
 * Models a newsstand packages response that Gson fills from JSON through the SerializedName and
 * Expose annotations, and lets it travel through an Android Parcel. The outer writer emits a
 * presence flag, the list size and then, per entry, a null flag followed by that package's own
 * fields. Each CREATOR reads the same sequence back in the same order.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandPackagesResponse(
    @SerializedName("contentPackages")
    @Expose
    val content: List<ContentPackages?>? = null
) : Parcelable {
    /**
     * Each field is filled from the JSON key in its annotation, so description holds the
     * publicationDate value. version is the only non-null field.
     */
    data class ContentPackages(
        @SerializedName("id")
        @Expose
        val id: Int? = null,
        @SerializedName("publicationDate")
        @Expose
        val description: String? = null,
        @SerializedName("thumbnailUrl")
        @Expose
        val thumbnail: String? = null,
        @SerializedName("name")
        @Expose
        val name: String? = null,
        @SerializedName("format")
        @Expose
        val format: String? = null,
        @SerializedName("expirationDate")
        @Expose
        val expiration: String? = null,
        @SerializedName("status")
        @Expose
        val status: String? = null,
        @SerializedName("url")
        @Expose
        val url: String? = null,
        @SerializedName("publishTime")
        @Expose
        val publishTime: String? = null,
        @SerializedName("type")
        @Expose
        val type: String? = null,
        @SerializedName("token")
        @Expose
        val token: String? = null,
        @SerializedName("version")
        @Expose
        val version: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A nullable Int goes out as a marker, 0 for null or 1 followed by the value, because
            // writeInt cannot carry null.
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(id)
            }
            // Strings are written in constructor order, description through token, because the
            // reader passes them positionally. Swapping two writes would silently swap two fields.
            dest.writeString(description)
            dest.writeString(thumbnail)
            dest.writeString(name)
            dest.writeString(format)
            dest.writeString(expiration)
            dest.writeString(status)
            dest.writeString(url)
            dest.writeString(publishTime)
            dest.writeString(type)
            dest.writeString(token)
            dest.writeInt(version)
        }

        companion object CREATOR : Parcelable.Creator<ContentPackages> {
            override fun createFromParcel(parcel: Parcel): ContentPackages {
                // Reads must match writeToParcel exactly. A package with id 7 starts with the ints
                // 1 and 7, then description; version is read last as a plain Int.
                return ContentPackages(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ContentPackages?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0. Otherwise it writes 1 and the size, so an empty list writes
        // 1, 0 and nothing more.
        if (content == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(content.size)
        }
        content?.forEach {
            // The list type allows null entries, so every element carries its own 0 or 1 flag
            // before its fields.
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<NewsstandPackagesResponse> {
        override fun createFromParcel(parcel: Parcel): NewsstandPackagesResponse {
            return NewsstandPackagesResponse(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ContentPackages?>(size).also {
                        for (i in 0 until size) {
                            it.add(if (parcel.readInt() == 0) null else ContentPackages.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NewsstandPackagesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
