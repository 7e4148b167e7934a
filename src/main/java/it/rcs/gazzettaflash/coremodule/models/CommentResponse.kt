/*
 * Holds one comment node with an id and an optional list of nested children, built by Gson from
 * JSON. It copies the whole tree to a Parcel and back through recursive calls, so nested children
 * are handled depth-first at any depth.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CommentResponse(

    @Expose
    @SerializedName("id")
    val id: String? = null,

    @Expose
    @SerializedName("children")
    val children: List<CommentResponse>? = null

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(children.size)
            // Each child writes its full subtree before the next sibling starts.
            children.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR: Parcelable.Creator<CommentResponse> {
        override fun createFromParcel(source: Parcel?): CommentResponse {
            val parcel = checkNotNull(source)
            return CommentResponse(
                id = parcel.readString(),
                children = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // This recursive call mirrors the writer; for example, a root with two leaf
                    // children is stored as id, 1, 2, then the first child's id, 0, then the
                    // second child's id, 0.
                    List(size) { CommentResponse.createFromParcel(parcel) }
                } else null
            )
        }

        override fun newArray(size: Int): Array<CommentResponse?> = arrayOfNulls(size)
    }

}
