/*
 * Carries an optional fixed flag and an optional position through a Parcel. Each nullable field is
 * written as a presence int, followed by its value only when present.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable

data class TopicType(

    val isFixed: Boolean? = false,
    val position: Int? = null

) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TopicType> = object : Parcelable.Creator<TopicType> {

            // Reads the fields in write order. For example, isFixed true with a null position was
            // written as ints 1, 1, 0 and reads back as true and null.
            override fun createFromParcel(parcel: Parcel): TopicType {
                return TopicType(
                    if   (parcel.readInt()==0) null  else  parcel.readInt()!=0,
                    if  (parcel.readInt()==0) null else parcel.readInt()
                    )
            }

            override fun newArray(size: Int): Array<TopicType?> { return arrayOfNulls(size) }
        }
    }

    override fun describeContents(): Int { return 0 }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null isFixed writes a single 0 with no value int after it, and the reader depends on
        // this to stay aligned.
        if  (isFixed == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(if (isFixed)  1 else 0 ) }
        if (position== null ) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(position) }
    }
}
