/*
 * Describes a topic group made of an optional type and logo, a name and description, an expanded
 * flag and a list of TopicItem entries whose elements may be null. writeToParcel writes type,
 * name, description, logo, topics and expanded flag in that order, and Creator reads them back in
 * the same order. Nested objects are written with their own writeToParcel and read with their
 * type's CREATOR, so no class name is stored. The concrete nested types are therefore fixed by
 * this code.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class Topic(
    val type: TopicType? = null,
    var name: String? = null,
    var description: String? = null,
    var logo: TopicLogo? = null,
    var topics: List<TopicItem?>? = null,
    var isExpanded: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        val type = this.type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The type's fields are written inline, so the reader must use TopicType.CREATOR.
            type.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        val logo = this.logo
        if (logo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            logo.writeToParcel(parcel, flags)
        }
        val topics = this.topics
        if (topics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(topics.size)
            for (item in topics) {
                // The list type allows null elements, so each element gets its own flag. For
                // example, [a, null] writes 1, 2, 1, a's fields, 0.
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // isExpanded is non-null, so it is a bare 0 or 1 with no presence flag.
        parcel.writeInt(if (isExpanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            val type = if (parcel.readInt() == 0) null else TopicType.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val description = parcel.readString()
            val logo = if (parcel.readInt() == 0) null else TopicLogo.CREATOR.createFromParcel(parcel)
            val topics = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<TopicItem?>(size)
                for (i in 0 until size) {
                    // The element flag is read before each item, which mirrors the writer, so null
                    // slots come back as null in the same positions.
                    list.add(if (parcel.readInt() == 0) null else TopicItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // No flag is read here, matching the bare int the writer emits last.
            val isExpanded = parcel.readInt() != 0
            return Topic(type, name, description, logo, topics, isExpanded)
        }

        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Topic> = Creator()
    }

}
