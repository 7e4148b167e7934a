package it.rcs.libraries.rcsruna4ext.entities.newsletters

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * entity that represents the newsletter; it has all the parcelable part needed by android to
 * pass him in an intent
 */
class Newsletter private constructor() : Parcelable{

    companion object CREATOR : Parcelable.Creator<Newsletter> {
        /**
         * strings needed for the jsondata
         */
        const val NEWSLETTER_ID = "newsletterId"
        const val NEWSLETTER_TITLE = "newsletterTitle"
        const val NEWSLETTER_DESCRIPTION = "newsletterDescription"
        const val NEWSLETTER_TYPE = "newsletterType"


        /**
         * Reads fields in the exact order writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): Newsletter {
            return Newsletter(parcel)
        }

        override fun newArray(size: Int): Array<Newsletter?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * get the id of the newsletter
     */
    var newsletterId: String = ""
        private set

    /**
     * get the title of the newsletter
     */
    var newsletterTitle: String = ""
        private set

    /**
     * get the description of the newsletter
     */
    var newsletterDescription: String = ""
        private set

    /**
     * get if the newsletter is a normal one or a premium one
     */
    internal var newsletterType: NewsletterType = NewsletterType.NORMAL
        private set

    /**
     * get if the newsletter is enabled
     */
    var isNewsletterEnabled: Boolean = false
        internal set


    /**
     * secondary constructor to handle response from the library. A json has to be passed
     * and it generates this data Class or obtains values from the json
     * @param jsonData: json with newsletter info
     */
    internal constructor(jsonData: JSONObject) : this() {
        // getString throws when any of these three keys is missing, so the whole newsletter fails
        // to build.
        this.newsletterId = jsonData.getString(NEWSLETTER_ID)
        this.newsletterTitle = jsonData.getString(NEWSLETTER_TITLE)
        this.newsletterDescription = jsonData.getString(NEWSLETTER_DESCRIPTION)
        // optString gives "" for an absent key, so anything other than "premium" in any letter
        // case, e.g. "Premium", maps to NORMAL.
        this.newsletterType = if ((jsonData.optString(NEWSLETTER_TYPE).lowercase()) == "premium") NewsletterType.PREMIUM else NewsletterType.NORMAL
        // The enabled state is not part of this json; it starts false and is set separately
        // through the internal setter.
        this.isNewsletterEnabled = false
    }

    internal constructor(parcel: Parcel) : this() {
        newsletterId = parcel.readString().toString()
        newsletterTitle = parcel.readString().toString()
        newsletterDescription = parcel.readString().toString()
        // The ordinal written by writeToParcel; an index outside NewsletterType's entries throws.
        newsletterType = NewsletterType.values()[parcel.readInt()]
        isNewsletterEnabled = parcel.readInt() == 1
    }

    /**
     *  Needed for the parcelable part
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // Order must match the parcel constructor: three strings, type ordinal, then 1 or 0 for
        // enabled.
        dest?.writeString(this.newsletterId)
        dest?.writeString(this.newsletterTitle)
        dest?.writeString(this.newsletterDescription)
        dest?.writeInt(this.newsletterType.ordinal)
        if (this.isNewsletterEnabled){
            dest?.writeInt(1)
        }else{
            dest?.writeInt(0)
        }
    }

    /**
     * Needed for the parcelable part
     */
    override fun describeContents(): Int =0

    // end of parcelable part



}
