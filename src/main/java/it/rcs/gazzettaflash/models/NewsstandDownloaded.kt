/*
 * Holds the metadata of a downloaded newsstand issue and moves it between Android components as a
 * Parcelable. Three secondary constructors build an entry from a content package with a
 * publication, a content package with a supplement, or a supplement alone, and each stamps
 * downloadDate with today's date unless one is passed. writeToParcel writes the fields in a fixed
 * order and the Parcel constructor reads them back in that same order; CREATOR joins the two for
 * the framework. Nullable ints travel as a presence flag followed by the value, and downloadDate
 * goes through Java serialization.
 */
package it.rcs.gazzettaflash.models

import android.os.Parcel
import android.os.Parcelable
import it.rcs.gazzettaflash.coremodule.models.NewsstandPackagesResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandPublicationsResponse
import it.rcs.gazzettaflash.coremodule.models.NewsstandSupplementsResponse
import java.time.LocalDate

/**
 * As a data class, equals, hashCode and copy cover all seventeen fields including downloadDate, so
 * the same package stored on two different days gives two unequal entries.
 */
data class NewsstandDownloaded(
    val contentPackageId: Int? = null,
    val description: String? = null,
    val thumbnail: String? = null,
    val name: String? = null,
    val format: String? = null,
    val expiration: String? = null,
    val status: String? = null,
    val url: String? = null,
    val publishTime: String? = null,
    val type: String? = null,
    val token: String? = null,
    val version: Int = 0,
    val publicationId: Int? = null,
    val position: Int? = null,
    val shelfDate: String? = null,
    val promospotDate: String? = null,
    val downloadDate: LocalDate? = null,
) : Parcelable {

    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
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
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as LocalDate?
    )

    /**
     * Package-level fields come from cp, while pub supplies only the placement fields; pub.id is
     * stored as publicationId. The default downloadDate is evaluated on each call, not once.
     */
    constructor(
        cp: NewsstandPackagesResponse.ContentPackages,
        pub: NewsstandPublicationsResponse.NewsstandPublications,
        downloadDate:LocalDate = LocalDate.now()
    ) : this(
        cp.id,
        cp.description,
        cp.thumbnail,
        cp.name,
        cp.format,
        cp.expiration,
        cp.status,
        cp.url,
        cp.publishTime,
        cp.type,
        cp.token,
        cp.version,
        pub.id,
        pub.position,
        pub.shelfDate,
        pub.promospotDate,
        downloadDate
    )

    /**
     * The supplement wins for identity and media fields, and publishTime is filled from
     * sup.publicationDate; only description, expiration, status and version come from cp, and
     * sup.id is stored as publicationId.
     */
    constructor(
        cp: NewsstandPackagesResponse.ContentPackages,
        sup: NewsstandSupplementsResponse.Supplements,
        downloadDate:LocalDate = LocalDate.now()
    ) : this(
        sup.contentPackageId,
        cp.description,
        sup.thumbnail,
        sup.name,
        sup.format,
        cp.expiration,
        cp.status,
        sup.url,
        sup.publicationDate,
        sup.type,
        sup.token,
        cp.version,
        sup.id,
        sup.position,
        sup.shelfDate,
        sup.promospotDate,
        downloadDate
    )

    /**
     * Builds an entry from a supplement alone, without a content package
     */
    constructor(
        sup: NewsstandSupplementsResponse.Supplements,
        downloadDate:LocalDate = LocalDate.now()
    ) : this(
        sup.contentPackageId,
        null,
        sup.thumbnail,
        sup.name,
        sup.format,
        null,
        null,
        sup.url,
        sup.publicationDate,
        sup.type,
        sup.token,
        sup.version,
        sup.id,
        sup.position,
        sup.shelfDate,
        sup.promospotDate,
        downloadDate
    )

    /**
     * The order of writes must mirror the Parcel constructor exactly, or every later read shifts.
     * For example, contentPackageId = 42 writes 1 then 42, while null writes only 0 and the reader
     * skips the second read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(contentPackageId == null)  0  else  1)
            if(contentPackageId != null) parcel.writeInt(contentPackageId)
        parcel.writeString(description)
        parcel.writeString(thumbnail)
        parcel.writeString(name)
        parcel.writeString(format)
        parcel.writeString(expiration)
        parcel.writeString(status)
        parcel.writeString(url)
        parcel.writeString(publishTime)
        parcel.writeString(type)
        parcel.writeString(token)
        // version is non-null, so it is written directly without a presence flag.
        parcel.writeInt(version)
        parcel.writeInt(if(publicationId == null)  0  else  1)
            if(publicationId != null) parcel.writeInt(publicationId)
        parcel.writeInt(if(position == null)  0  else  1)
            if(position != null) parcel.writeInt(position)
        parcel.writeString(shelfDate)
        parcel.writeString(promospotDate)
        // This works because LocalDate is Serializable; the reader casts readSerializable back to
        // LocalDate?.
        parcel.writeSerializable(downloadDate)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<NewsstandDownloaded> {
        override fun createFromParcel(parcel: Parcel): NewsstandDownloaded {
            return NewsstandDownloaded(parcel)
        }

        /**
         * Slots stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<NewsstandDownloaded?> {
            return arrayOfNulls(size)
        }
    }

}
