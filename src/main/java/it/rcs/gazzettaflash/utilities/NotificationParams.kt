/*
 * Holds the push topic names and notification payload keys used by the app's messaging code.
 */
package it.rcs.gazzettaflash.utilities

object NotificationParams {
    object Topic {
        const val GAZZETTA_MARKETING = "gazzetta_mkt"
        const val BREAKING_NEWS = "breakingnews"
        const val GAZZETTA_NOTIFICATION_ALL = "gaz__notification__all"
        const val GAZZETTA_DE = "gazzetta__de"
        const val GAZZETTA_ALL_V3 = "android_all_v3"
    }

    const val CHANNEL_ID = "channel_id"
    const val TITLE = "title"
    const val MESSAGE = "message"
    const val BODY = "body"
    const val ID = "id"
    const val MESSAGE_ID = "messageId"
    const val URL = "url"
    const val PAGE_URL = "page_url"
    const val CATALOG_NAME = "catalogName"
    const val INTERNAL_CAMPAIGN = "internalCampaign"
    const val DEEP_LINK_URL = "deep_link_url"
    const val IS_LIVE = "liveEvent"
    /**
     * This holds the same string as Topic.BREAKING_NEWS, but as a payload key rather than a topic.
     */
    const val BREAKING_NEWS = "breakingnews"
    const val SECTIONS = "sections"

    /**
     * These are the four topics used by default. GAZZETTA_DE is not included, and this is one
     * shared list that can be changed.
     */
    val DEFAULT_TOPICS = arrayListOf(
        Topic.BREAKING_NEWS,
        Topic.GAZZETTA_MARKETING,
        Topic.GAZZETTA_NOTIFICATION_ALL,
        Topic.GAZZETTA_ALL_V3
    )

    /**
     * These two service topics are also in DEFAULT_TOPICS.
     */
    val SERVICE_TOPICS = arrayListOf(
        Topic.GAZZETTA_NOTIFICATION_ALL,
        Topic.GAZZETTA_ALL_V3
    )
}
