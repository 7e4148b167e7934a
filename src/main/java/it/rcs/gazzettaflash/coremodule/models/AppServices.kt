/*
 * Holds a set of nullable string settings that Gson fills from a JSON object, and lets them cross
 * Android component boundaries as a Parcelable. Gson maps each snake_case key onto a camelCase
 * property. writeToParcel writes all 26 properties in constructor order, and
 * Creator.createFromParcel reads them back by position into the constructor. The system finds that
 * Creator through the CREATOR field, so the write order, the read order and the parameter order
 * must stay the same.
 */
package it.rcs.gazzettaflash.coremodule.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppServices constructor(

        @SerializedName("structure")
        @Expose
        val structure: String? = null,

        @Expose
        @SerializedName("adv_config")
        val advConfig: String? = null,

        @Expose
        @SerializedName("version_control")
        val versionControl: String? = null,

        @Expose
        @SerializedName("match_center_mappings")
        val matchCenterMappings: String? = null,

        @Expose
        @SerializedName("home_refresh")
        val homeRefresh: String? = null,

        @Expose
        @SerializedName("catalog")
        val catalog: String? = null,

        @Expose
        @SerializedName("newsletters_whitelist")
        val newslettersWhitelist: String? = null,

        @Expose
        @SerializedName("account_activation")
        val accountActivation: String? = null,

        @Expose
        @SerializedName("new_contents")
        val newContents: String? = null,

        @Expose
        @SerializedName("comments_availability")
        val commentsAvailability: String? = null,

        @Expose
        @SerializedName("get_comments")
        val comments: String? = null,

        @Expose
        @SerializedName("my_gazzetta_passions_list")
        val myGazzettaPassionsList: String? = null,

        @Expose
        @SerializedName("notifications_topics_list")
        val notificationsTopicsList: String? = null,

        @Expose
        @SerializedName("topic_subscriptions")
        val topicSubscriptions: String? = null,

        @Expose
        @SerializedName("search")
        val search: String? = null,

        @Expose
        @SerializedName("my_gazzetta_preferences")
        val myGazzettaPreferences: String? = null,

        @Expose
        @SerializedName("my_gazzetta_notifications")
        val myGazzettaNotifications: String? = null,

        @Expose
        @SerializedName("ns_editions")
        val newsstand: String? = null,

        @Expose
        @SerializedName("ns_content_packages")
        val nsContentPackage: String? = null,

        @Expose
        @SerializedName("ns_publications")
        val nsPublication: String? = null,

        @Expose
        @SerializedName("ns_newsstand")
        val nsNewsstand: String? = null,

        @Expose
        @SerializedName("ns_today")
        val nsToday: String? = null,

        @Expose
        @SerializedName("de_wall")
        val deWall: String? = null,

        @Expose
        @SerializedName("ns_supplements")
        val nsSupplements: String? = null,

        @Expose
        @SerializedName("ns_tokens_map")
        val tokensMap: String? = null,

        @Expose
        @SerializedName("inbox")
        val inbox: String? = null
) : Parcelable {
    // Returns 0 because the object holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Parcel.writeString accepts null, so a missing value survives the round trip as null. The
    // order here must match the constructor's parameter order exactly. For example, inserting a
    // write before advConfig would shift every later value into the wrong property on read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.structure)
        dest.writeString(this.advConfig)
        dest.writeString(this.versionControl)
        dest.writeString(this.matchCenterMappings)
        dest.writeString(this.homeRefresh)
        dest.writeString(this.catalog)
        dest.writeString(this.newslettersWhitelist)
        dest.writeString(this.accountActivation)
        dest.writeString(this.newContents)
        dest.writeString(this.commentsAvailability)
        dest.writeString(this.comments)
        dest.writeString(this.myGazzettaPassionsList)
        dest.writeString(this.notificationsTopicsList)
        dest.writeString(this.topicSubscriptions)
        dest.writeString(this.search)
        dest.writeString(this.myGazzettaPreferences)
        dest.writeString(this.myGazzettaNotifications)
        dest.writeString(this.newsstand)
        dest.writeString(this.nsContentPackage)
        dest.writeString(this.nsPublication)
        dest.writeString(this.nsNewsstand)
        dest.writeString(this.nsToday)
        dest.writeString(this.deWall)
        dest.writeString(this.nsSupplements)
        dest.writeString(this.tokensMap)
        dest.writeString(this.inbox)
    }

    // Rebuilds the object purely by position. The first readString becomes structure, the second
    // becomes advConfig, and so on through the twenty-sixth, which becomes inbox. A new property
    // must be added to the constructor, writeToParcel and this call at the same position.
    class Creator : Parcelable.Creator<AppServices> {
        override fun createFromParcel(parcel: Parcel): AppServices {
            return AppServices(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString()
                    , parcel.readString(), parcel.readString(), parcel.readString())
        }

        /**
         * Returns an array of the requested size filled with nulls, which the Parcelable contract
         * uses when unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<AppServices?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppServices> = Creator()
    }
}
