/*
 * Holds an error code, a description and a nested list of further errors, mapped from JSON by Gson
 * and passed between Android components as a Parcelable. writeToParcel writes the code, the
 * description, a flag for whether the list is present, then the size and each item, recursively;
 * createFromParcel must read them in that same order.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorResponse(
        @get:JvmName("getErrorCode")
        @SerializedName("errorCode")
        @Expose
        val errorCode: String? = null,
        @get:JvmName("getErrorDescription")
        @SerializedName("errorDescription")
        @Expose
        val errorDescription: String? = null,
        @get:JvmName("getErrorList")
        @SerializedName("errorList")
        @Expose
        val errorList: List<ErrorResponse>? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorCode)
        parcel.writeString(errorDescription)
        // A flag of 0 keeps null apart from an empty list, which is written as flag 1 and size 0
        // and comes back as an empty list.
        if(errorList == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(errorList.size)
            errorList.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorResponse> {
        override fun createFromParcel(parcel: Parcel): ErrorResponse {
            return ErrorResponse(
                    parcel.let{_parcel -> _parcel.readString()},
                    parcel.let{_parcel -> _parcel.readString()},
                    parcel.let{_parcel ->
                        if(_parcel.readInt() != 0){
                            // For size 2, the range 1 until 3 gives two elements, so two nested
                            // errors are read, each by this same method.
                            return@let 1.until(_parcel.readInt() + 1).map { createFromParcel(_parcel) }
                        }else{
                            return@let null
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<ErrorResponse?> {
            return arrayOfNulls(size)
        }
    }
}
