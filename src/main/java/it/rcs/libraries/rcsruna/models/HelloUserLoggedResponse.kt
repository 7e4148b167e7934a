/*
 * Holds a reply that Gson builds from JSON keys such as status, user, expiryDate and error, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and CREATOR.createFromParcel reads them back in that same order, so adding,
 * removing or reordering a field means changing both methods together. Nested LinkUserLogged,
 * UserHello and ErrorResponse values are written inline into the same parcel.
 */
package it.rcs.libraries.rcsruna.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HelloUserLoggedResponse(

    @Expose
    @field:SerializedName("status")
    val status: Int? = null,

    @Expose
    @field:SerializedName("links")
    val links: LinkUserLogged? = null,

    @Expose
    @field:SerializedName("user")
    val user: UserHello? = null,

    @Expose
    @field:SerializedName("expiryDate")
    val expiryDate: Long? = null,

    @Expose
    @field:SerializedName("applicationId")
    val applicationId: String? = null,

    @Expose
    @field:SerializedName("scope")
    val scope: Int? = null,

    @Expose
    @field:SerializedName("error")
    val error: ErrorResponse? = null

): Parcelable {

    /**
     * Every nullable field except applicationId is preceded by an int flag: 0 for null, or 1
     * followed by the value. For example, status = 200 and links = null write 1, 200, 0; reading
     * sees 1, reads 200, then sees 0 and leaves links null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            links.writeToParcel(parcel, flags)
        }
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }

        if (expiryDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiryDate)
        }
        // There is no flag here because writeString stores a null string itself and readString
        // gives it back as null.
        parcel.writeString(applicationId)

        if (scope == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(scope)
        }

        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HelloUserLoggedResponse> {
        /**
         * Kotlin evaluates the named arguments in the order they are written, which keeps each
         * readInt paired with the flag written for that field. The error check tests != 0, which
         * means the same as the == 0 tests on the other fields.
         */
        override fun createFromParcel(parcel: Parcel): HelloUserLoggedResponse {
            return HelloUserLoggedResponse(
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
                links = if (parcel.readInt() == 0) null else LinkUserLogged.CREATOR.createFromParcel(parcel),
                user = if (parcel.readInt() == 0) null else UserHello.CREATOR.createFromParcel(parcel),
                expiryDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                applicationId = parcel.readString(),
                scope = if (parcel.readInt() == 0) null else parcel.readInt(),
                error = if (parcel.readInt() != 0) ErrorResponse.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<HelloUserLoggedResponse?> = arrayOfNulls(size)


    }
}
