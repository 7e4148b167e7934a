/*
 * String names for events and payload keys passed between the app and its web views. Each value
 * must match the web page's text exactly, and the mix of cases and separators is part of that
 * text. Event holds event names. Key holds field names, with nested groups for topics, match
 * center and logos.
 */
package it.rcs.gazzettaflash.utilities

object WebViewConstants {
    // <editor-fold defaultstate="collapsed" desc="EVENT">
    object Event {
        /**
         * The name reads REQUEST_LOGIN but the value is "LOGIN_REQUEST". Matching uses the value.
         */
        const val REQUEST_LOGIN = "LOGIN_REQUEST"
        const val REQUEST_LOGIN_STATUS = "REQUEST_LOGIN_STATUS"
        const val CATALOG = "catalog"
        const val SURVEY = "survey"
        const val TEXT_ZOOM = "text-zoom"
        const val HOT_TOPIC = "hot-topic"
        const val FIRST_PAGE = "prima-pagina"
        const val IN_APP_PURCHASE = "in-app-purchase"
        const val COMMENTS = "comments"
        const val OPEN_NATIVE_ARTICLE = "OPEN_NATIVE_ARTICLE"
        const val VIDEO_PLAYBACK_START = "video_playback_start"
        const val REFRESH_ADV_POSITIONS = "refresh_adv_positions"
        const val ARTICLE_UUID = "article-uuid"
        const val IS_PREMIUM_ARTICLE = "is_premium_article"
        const val NATIVE_NAVIGATION = "native-navigation"
        const val INTERNAL_NATIVE_NAVIGATION = "internal-native-navigation"
        const val BACK_REQUEST = "BACK_REQUEST"
        const val DOWNLOAD = "download"
        const val LANDING_MATCH = "LANDING_MATCH"
        const val SOCIAL_SHARE = "SOCIAL_SHARE"
        const val PREMIUM_WALL_PURCHASE = "premium_wall_purchase"
        const val PREMIUM_WALL_BLOCKED = "premium_wall_blocked"
        const val PREMIUM_WALL_TAB_SELECTED = "premium_wall_tab_selected"
        const val OPEN_MENU_ITEM = "OPEN_MENU_ITEM"
        /**
         * This is the lowercase, hyphenated counterpart of SUBSCRIBED_NOTIFICATION_LIST further
         * down. The two are separate strings, and neither matches the other.
         */
        const val SUBSCRIBED_PUSH_TOPICS = "subscribed-push-topics"
        const val SUBSCRIBED_PUSH_TOPICS_MYGAZZETTA = "subscribed-push-topics-mygazzetta"
        const val SAVE_PASSIONS = "save-passions"
        const val SAVE_PUSH_TOPICS = "save-push-topics"
        const val SAVE_BOOKMARK = "save_bookmark"
        /**
         * These events use upper-case values with underscores, unlike the lowercase, hyphenated
         * ones above. Each must be sent exactly as written.
         */
        const val SAVE_SYSTEM_CALENDAR = "SAVE_SYSTEM_CALENDAR"
        const val SUBSCRIBE_NOTIFICATION_TOPIC = "SUBSCRIBE_NOTIFICATION_TOPIC"
        const val UNSUBSCRIBE_NOTIFICATION_TOPIC = "UNSUBSCRIBE_NOTIFICATION_TOPIC"
        const val SUBSCRIBED_NOTIFICATION_LIST = "SUBSCRIBED_NOTIFICATION_LIST"
        const val SUBSCRIBED_NOTIFICATION_LIST_MYGAZZETTA = "SUBSCRIBED_NOTIFICATION_LIST_MYGAZZETTA"
    }
    // </editor-fold
    object Key {
     /**
      * Key holds field names read from or written to event payloads.
      */
     const val RCS_LOGIN = "rcslogin"
     const val RCS_DOMAIN_SESSIONS = "rcsdomainsession"
     /**
      * Logo.TYPE further down has the same value, "type". The two constants sit in different
      * scopes, so the enclosing object decides which one a reference means.
      */
     const val TYPE = "type"
     const val EMAIL = "email"
     const val NAME = "name"
     const val LOGGED = "logged"
        const val UUID = "uuid"
        const val ID = "id"
        const val DATE = "date"
        const val TITLE = "title"
        const val FACTOR = "factor"
        const val OFFER_TAB_ID = "offer_tab_id"
        const val CATEGORY = "category"
        const val URL = "url"
        const val PASSIONS = "passions"
        const val TOPICS = "topics"
        const val TOPIC = "topic"
        const val PAYLOAD = "payload"
        const val DESCRIPTION = "description"
        const val IS_PREMIUM = "is_premium"
        /**
         * This is camelCase, while most keys here are lowercase snake_case.
         */
        const val MENU_ITEM_ID = "menuItemId"
        const val TAB_NAME = "tab_name"

        /**
         * Inside Key, the simple name Topics resolves to this nested object. The package-level
         * Topics object must then be referenced by its full name.
         */
        object Topics {
            const val SECTION = "section"
            const val NOTIFY = "notify"

            object MatchCenter {
                const val TEAM_ID = "teamId"
                /**
                 * Its value is "mc".
                 */
                const val MC = "mc"
            }

         /**
          * Field names for a logo entry within topic data.
          */
         object Logo {
          const val LOGO = "logo"
          const val PATH = "path"
          const val TYPE = "type"
         }
        }
    }
}
