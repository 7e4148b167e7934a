/*
 * Models the newsstand layout as a list of tabs. Gson fills the tabs from the JSON key
 * "newsstand", and Parcelable carries them across Android components. Each tab has five strings
 * and an optional list of description/token pairs. The write and read methods of each type must
 * move the same values in the same order. Both list levels share one layout: a presence int, then
 * a size, then a 0/1 flag before each element.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsstandStructureResponse(
    @SerializedName("newsstand") @Expose val elements: List<NewsstandTab?>? = null
) : Parcelable {
    /**
     * Mirrors writeToParcel. A leading 0 gives a null list. Otherwise a count follows, and then
     * each tab is either a 0 flag (null) or a 1 flag followed by that tab's own data.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            mutableListOf<NewsstandTab?>().apply {
                repeat(parcel.readInt()) {
                    this += if (parcel.readInt() == 0) {
                        null
                    } else {
                        NewsstandTab.CREATOR.createFromParcel(parcel)
                    }
                }
            }
        } else {
            null
        }
    )

    /**
     * One tab: five nullable strings, plus an optional list whose entries may be null.
     */
    data class NewsstandTab(
        @SerializedName("id") @Expose val id: String? = null,
        @SerializedName("type") @Expose val type: String? = null,
        @SerializedName("name") @Expose val name: String? = null,
        @SerializedName("token") @Expose val token: String? = null,
        @SerializedName("preview_token") @Expose val previewToken: String? = null,
        @SerializedName("tokens") @Expose val tokens: List<NewsstandToken?>? = null
    ): Parcelable {
        // The five strings are read as id, type, name, token and previewToken, which is the order
        // written at 191–195. The token list comes after them because writeToParcel writes it
        // last.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) {
                mutableListOf<NewsstandToken?>().apply {
                    repeat(parcel.readInt()) {
                        this += if (parcel.readInt() == 0) {
                            null
                        } else {
                            NewsstandToken.CREATOR.createFromParcel(parcel)
                        }
                    }
                }
            } else {
                null
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeString(name)
            parcel.writeString(token)
            parcel.writeString(previewToken)
            // Example: tokens = [t1, null] writes 1, 2, 1, t1.description, t1.token, 0. A null
            // tokens list writes only 0.
            tokens?.let {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach{ edition ->
                    if (edition == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        edition.writeToParcel(parcel, flags)
                    }
                }
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NewsstandTab> {
            override fun createFromParcel(parcel: Parcel): NewsstandTab {
                return NewsstandTab(parcel)
            }

            override fun newArray(size: Int): Array<NewsstandTab?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A description/token pair. It is written description first, the reverse of the field order in
     * NewsstandResponse.Edition, so each read must follow its own type's write.
     */
    data class NewsstandToken(
        @SerializedName("description") @Expose val description: String? = null,
        @SerializedName("token") @Expose val token: String? = null
    ): Parcelable {
        /**
         * Reads description, then token, matching writeToParcel at 235–236.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            parcel.writeString(token)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NewsstandToken> {
            override fun createFromParcel(parcel: Parcel): NewsstandToken {
                return NewsstandToken(parcel)
            }

            override fun newArray(size: Int): Array<NewsstandToken?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Writes the outer list with the same presence, size and flag scheme. Each non-null tab
     * appends its strings and its nested token block.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        elements?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach{ edition ->
                if (edition == null) {
                    parcel.writeInt(0)
                } else {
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
     * The factory the framework calls to rebuild a NewsstandStructureResponse, or an array of
     * them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NewsstandStructureResponse> {
        override fun createFromParcel(parcel: Parcel): NewsstandStructureResponse {
            return NewsstandStructureResponse(parcel)
        }

        override fun newArray(size: Int): Array<NewsstandStructureResponse?> {
            return arrayOfNulls(size)
        }
    }
}
