/*
 * Groups a name and a nullable list of Topic entries with two expand flags, and parcels the whole
 * tree. Each topic is written and read through Topic's own parcel code.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class TopicSection(

    val name: String? = null,
    val topicList: List<Topic>? = null,
    var isExpandable: Boolean = true,
    var isExpanded: Boolean = false

) : Parcelable {

    /**
     * Reads in writeToParcel's order: the name, then a presence int where 0 means a null list,
     * then a count and that many topics, then both flags, each nonzero meaning true.
     */
    constructor(parcel: Parcel) :
            this(parcel.readString(),
        if (parcel.readInt() == 0) null else { val n = parcel.readInt(); ArrayList<Topic>(n).apply { repeat(n) { add(Topic.CREATOR.createFromParcel(parcel)) } } },
        parcel.readInt() != 0,
        parcel.readInt() != 0)

    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // An empty list writes 1 then 0, so it comes back as an empty list, not as null.
        if (topicList == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(topicList.count()); topicList.forEach { it.writeToParcel(parcel, flags) } }
        parcel.writeInt(if (isExpandable) 1 else 0)
        parcel.writeInt(if (isExpanded) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<TopicSection> {
        override fun createFromParcel(parcel: Parcel): TopicSection { return TopicSection(parcel) }
        override fun newArray(size: Int): Array<TopicSection?> { return arrayOfNulls(size) }
    }
}
