/*
 * Holds the three edition lists of a newsstand reply: Gson fills them from the JSON keys
 * "main_edition", "regional_editions" and "extra_edition", and Parcelable lets Android pass the
 * object between components. writeToParcel and the Parcel constructor must handle the same values
 * in the same order: main, regional, extra. Each of the three lists is written as the same block,
 * and each non-null Edition inside it adds its own two strings.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandResponse(
    @SerializedName("main_edition") @Expose val main: List<Edition?>? = null,
    @SerializedName("regional_editions") @Expose val regional: List<Edition?>? = null,
    @SerializedName("extra_edition") @Expose val extra: List<Edition?>? = null
) : Parcelable {
    /**
     * Reads three list blocks in the order writeToParcel wrote them. Each block starts with a
     * presence int: 0 gives a null list. Any other value is followed by a size and then that many
     * element entries.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<Edition?>().apply {
                repeat(parcel.readInt()) {
                    // A per-element flag of 0 stands for a null entry with no further data.
                    // Otherwise an Edition's two strings follow, so null slots keep their places
                    // in the list.
                    this += if (parcel.readInt() == 0) {
                        null
                    } else {
                        Edition.CREATOR.createFromParcel(parcel)
                    }
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            mutableListOf<Edition?>().apply {
                repeat(parcel.readInt()) {
                    this += if (parcel.readInt() == 0) {
                        null
                    } else {
                        Edition.CREATOR.createFromParcel(parcel)
                    }
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            mutableListOf<Edition?>().apply {
                repeat(parcel.readInt()) {
                    this += if (parcel.readInt() == 0) {
                        null
                    } else {
                        Edition.CREATOR.createFromParcel(parcel)
                    }
                }
            }
        } else {
            null
        }
    )

    /**
     * One edition entry, holding a token and a description, both of which may be null.
     */
    data class Edition(
        @SerializedName("token") @Expose val token: String? = null,
        @SerializedName("description") @Expose val description: String? = null
    ) : Parcelable {
        // Reads token, then description, which matches the write order at 67–68; swapping either
        // side would exchange the two fields.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
            parcel.writeString(description)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Edition> {
            override fun createFromParcel(parcel: Parcel): Edition {
                return Edition(parcel)
            }

            override fun newArray(size: Int): Array<Edition?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Example: main = [e1, null], regional = null and extra = [] write 1, 2, 1, e1.token,
     * e1.description, 0, then 0, then 1, 0. An empty list is kept apart from a null one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        main?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach{ edition ->
                if (edition == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    edition.writeToParcel(parcel, flags)
                }
            }
        } ?: parcel.writeInt(0)
        regional?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach{ edition ->
                if (edition == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    edition.writeToParcel(parcel, flags)
                }
            }
        } ?: parcel.writeInt(0)
        extra?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach{ edition ->
                if (edition == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    edition.writeToParcel(parcel, flags)
                }
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The factory Android uses to rebuild instances, or arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NewsstandResponse> {
        override fun createFromParcel(parcel: Parcel): NewsstandResponse {
            return NewsstandResponse(parcel)
        }

        override fun newArray(size: Int): Array<NewsstandResponse?> {
            return arrayOfNulls(size)
        }
    }
}
