/*
 * Gathers analytics key and value strings in one object, nested by tracking target, with customer
 * and device keys left flat at the top level. Every string is a const val, so it is inlined where
 * used and a change needs callers rebuilt. Two enums add the event kind and the login type, and
 * the login type has a name lookup. Many values repeat parts of others as literals instead of
 * building them, so related constants must be edited together.
 */
package it.rcs.gazzettaflash.utilities

/**
 * Constants used for analytics key and value pairs
 */
object AnalyticsConstants {
    /**
     * DIVIDER and TWO_DOTS are separators; the Gaz.Value and retention strings already hold "/"
     * literally, so changing DIVIDER leaves them as they are.
     */
    const val DIVIDER = "/"
    const val TWO_DOTS = ":"

    object Value {
        /**
         * DigitalEdition.Value.AZIONE_PAGINA is defined from this constant, so changing it changes
         * that value too.
         */
        const val DEFAULT_VALUE_1 = "1"
        const val HOME = "home"
        const val SUBSCRIPTION = "subscription"
        const val DIGITAL_EDITION = "digital_edition"
        const val DATE_FORMAT = "hh:mm:ss:mmm"
    }

    object Section {
        /**
         * SECTION_HOMEPAGE ("homepage") and SECTION_HOME ("home") are distinct values;
         * SECTION_HOME has the same text as Value.HOME.
         */
        const val SECTION_HOMEPAGE = "homepage"
        const val SECTION_HOME = "home"
        const val LOGIN = "login"
        const val LOGOUT = "logout"
        const val REGISTRATION = "registration"
        const val PASSWORD_RECOVERY = "pwd_recovery"
        /**
         * This value contains a space, while Gaz.State.LAST_NOTIFICATIONS uses an underscore, so
         * the two are not interchangeable.
         */
        const val LAST_NOTIFICATIONS = "ultime notifiche"
        const val MATCH_CENTER = "match-center"
        const val BOOKMARKS = "bookmark"
        const val SETTINGS = "impostazioni"
        const val CATALOG = "catalog"
        const val VIDEO_START = "video_start"
        const val WALL = "wall"
        const val SEARCH = "ricerca"
        const val FIRST_LOGIN = "first-login"
        /**
         * Same text as Value.SUBSCRIPTION and Gaz.State.SUBSCRIPTION, though each is a separate
         * constant.
         */
        const val SUBSCRIPTION = "subscription"
        const val SHOWCASE = "vetrina"

        /**
         * Article section labels by entry point: DEFAULT is plain "article", and the other two
         * append "-from-" plus the source.
         */
        object From {
            const val NOTIFICATION = "article-from-notification"
            const val SEARCH = "article-from-search"
            const val DEFAULT = "article"
        }
    }

    /**
     * Key and Value are separate objects and nothing here ties a key to its value, so callers do
     * the pairing.
     */
    object Nielsen {
        object Key {
            const val SFCODE = "SFCODE"
            const val ASSET_ID = "assetid"
            const val SECTION = "section"
            const val APP_ID = "appid"
            const val TYPE = "type"
            const val DEBUG_MODE = "nol_devDebug"
        }

        object Value {
            const val STATIC = "static"
            const val IT = "it"
            const val DEBUG = "DEBUG"
        }
    }

    /**
     * Only two cases exist; a when expression over TypeEvent without else must cover both, so
     * adding a case forces those sites to change.
     */
    enum class TypeEvent{
        STATE,
        ACTION
    }

    /**
     * Every value here starts with "action." followed by a snake_case name.
     */
    object Action {
        const val SEARCH = "action.search"
        const val BOTTOM_BAR = "action.bottom_bar"
        const val DEEPLINK = "action.deeplink"
        const val LOGIN = "action.login"
        const val REGISTER = "action.registration"
        const val SUBSCRIPTION_BUTTON = "action.subscription_btn"
        const val SUBSCRIPTION_CONFIRMED = "action.subscription_confirmed"
        const val NOTIFICATION_ENABLE = "action.notifications_enable"
        const val DIGITAL_EDITION = "action.digital_edition"
        const val MY_PASSION = "action.le_mie_passioni"
        const val CMP_PRIVACY_BANNER = "action.cmp_privacy_banner"
    }

    object Gaz {
        const val GAZ = "GAZ"

        /**
         * Every key starts with "gaz." except GAZ_SUBSCRIPTION_PRODUCT_ID, which starts with
         * "subscription.".
         */
        object Key {
            const val GAZ_FROM = "gaz.from"
            const val GAZ_CONTENT_ID = "gaz.content_id"
            const val GAZ_TITLE = "gaz.title"
            const val GAZ_CONTENT_TYPE = "gaz.content_type"
            const val GAZ_BUTTON_CLICKED = "gaz.button-clicked"
            const val GAZ_SEARCH_KEY = "gaz.search-keyword"
            const val GAZ_RESULT_NUMBER = "gaz.result-number"
            const val GAZ_SUBSCRIPTION_CLICKED = "gaz.subscription_clicked"
            const val GAZ_SUBSCRIPTION_BUTTON_CLICKED = "gaz.subscription_btn_clicked"
            const val GAZ_SUBSCRIPTION_CONFIRMED = "gaz.subscription_confirmed"
            const val GAZ_SUBSCRIPTION_PRODUCT_ID = "subscription.productId"
            const val GAZ_PUSH_DEST = "gaz.push.destination"
            /**
             * The three push keys share the "gaz.push." prefix.
             */
            const val GAZ_PUSH_MESSAGE = "gaz.push.message"
            const val GAZ_PUSH_SECT = "gaz.push.sections"
            const val GAZ_PUSH_INTERNAL_CAMPAIGN = "gaz.push.intcmp"
            const val GAZ_CATEGORY = "gaz.category"
            const val GAZ_CAMPAIGN = "gaz.campaign"
            const val GAZ_PUBBLICATION_DATE = "gaz.pubblication_date"
            const val GAZ_AUTHOR = "gaz.author"
            const val GAZ_SECTION = "gaz.section"
            const val GAZ_SUBSECTION = "gaz.subsection"
        }

        object Value {
            /**
             * Values with the "GAZ/" prefix spell out Gaz.GAZ plus DIVIDER plus a name, e.g. "GAZ"
             * + "/" + "match-center"; GAZ_BREAKING_NEWS has no prefix.
             */
            const val GAZ_MATCH_CENTER = "GAZ/match-center"
            const val GAZ_SEARCH = "GAZ/search"
            const val GAZ_BREAKING_NEWS = "breakingnews"
            const val GAZ_BOOKMARKS = "GAZ/bookmark"
            const val GAZ_SETTINGS = "GAZ/impostazioni"
            const val GAZ_VIDEO_START = "GAZ/video_start"
            const val GAZ_DIGITAL_EDITION = "GAZ/digital_edition"
            const val NOTIFITICATION_OFF = "GAZ/notifications-off"
            const val NOTIFITICATION_ON = "GAZ/notifications-on"
        }

        object State {
            const val SUBSCRIPTION = "subscription"
            const val SUBSCRIPTION_BUTTON = "subscription_btn"
            const val NEWSSTAND = "edicola"
            const val MY_GAZZETTA = "mygazzetta"
            const val SEARCH_RESULTS = "risultati_ricerca"
            const val LAST_NOTIFICATIONS = "ultime_notifiche"
            const val ONBOARDING = "onbording"
            const val REGISTRATION_OK = "registration_ok"
            const val LOGIN_OK = "login_ok"
            const val DIGITAL_EDITION = "digital_edition"
            const val BOTTOM_BAR = "bottom_bar"
            const val PASSWORD_RECOVERY = "pwd_recovery"
            const val NOTIFICATION_ENABLE = "notifications_enable"
            const val DEEPLINK = "deeplink"
            /**
             * Each PRIVACY_BANNER_* value is PRIVACY_BANNER plus "_" plus a PrivacyBannerStatus
             * value, e.g. "cmp_privacy_banner" + "_" + "accetta"; they are literals, so keep them
             * in step by hand.
             */
            const val PRIVACY_BANNER = "cmp_privacy_banner"
            const val PRIVACY_BANNER_ACCEPT = "cmp_privacy_banner_accetta"
            const val PRIVACY_BANNER_REFUSE = "cmp_privacy_banner_rifiuta"
            const val PRIVACY_BANNER_PREFERENCES = "cmp_privacy_banner_preferenze"
            const val PREFERENCE_BANNER = "preference_cmp"
            /**
             * PREFERENCE_SAVE through PREFERENCE_REFUSE are "cmp_preferenze_" plus a
             * PrivacyBannerStatus value, e.g. "cmp_preferenze_" + "salva_accetta" gives
             * PREFERENCE_ACCEPT_SAVE.
             */
            const val PREFERENCE_SAVE = "cmp_preferenze_salva"
            const val PREFERENCE_ACCEPT_SAVE = "cmp_preferenze_salva_accetta"
            const val PREFERENCE_REFUSE_SAVE = "cmp_preferenze_salva_rifiuta"
            const val PREFERENCE_ACCEPT = "cmp_preferenze_accetta"
            const val PREFERENCE_REFUSE = "cmp_preferenze_rifiuta"
            const val NOTIFICATION = "notifica"
            const val ARCHIVE = "archive"
        }
    }

    object AppsFlyerConstants {
        /**
         * Same text as Section.VIDEO_START; the retention values below carry the "GAZ/" prefix
         * literally.
         */
        const val VIDEO_ACTION_START = "video_start"
        const val SEC_MENU = "menu"
        const val SEC_ART = "articolo"
        const val SEC_HOME = "sezione iniziale"
        const val APP_INSTALL = "download app"
        const val RETENTION_1 = "GAZ/retention1"
        const val RETENTION_7 = "GAZ/retention7"
        const val RETENTION_30 = "GAZ/retention30"
        const val EVENT_IS_FIRST_LOGIN = "is_first_launch"
    }

    /**
     * The negative states here and in SubscriptionStatus contain a space, e.g. "not loggedin".
     */
    object LoginStatus {
        const val LOGGED_IN = "loggedin"
        const val NOT_LOGGED_IN = "not loggedin"
    }

    object SubscriptionStatus {
        const val ACTIVE = "active"
        const val NOT_ACTIVE = "not active"
    }

    enum class LoginType {
        STANDARD, FACEBOOK, GOOGLE;

        companion object {
            /**
             * Built once on first use of the companion; keys are the exact enum names.
             */
            private val map = LoginType.values().associateBy(LoginType::name)
            /**
             * The lookup is exact and case-sensitive: "GOOGLE" returns GOOGLE, while "google" or
             * "" returns null, so callers must handle null.
             */
            fun fromString(name: String) =
                map[name]
        }
    }

    /**
     * source is lowercase and differs from name, e.g. SYSTEM.source is "system" while SYSTEM.name
     * is "SYSTEM".
     */
    enum class PushNotificationSource(val source: String) {
        SYSTEM("system"),
        INBOX("inbox")
    }

    /**
     * These keys sit directly on AnalyticsConstants, e.g. AnalyticsConstants.CUSTOMER_AGE;
     * CUSTOMER_ID_RUNA and CUSTOMER_ID_RUNA_PURPOSE are distinct keys.
     */
    const val CUSTOMER_ID_RUNA = "customer.id"
    const val CUSTOMER_ID_RUNA_PURPOSE = "customer.idforanalytcs"
    const val CUSTOMER_PRODUCTS = "customer.products"
    const val CUSTOMER_AGE = "customer.age"
    const val CUSTOMER_GENDER = "customer.gender"
    const val CUSTOMER_PROVINCE = "customer.provincia"
    const val CUSTOMER_COUNTRY = "customer.stato"
    const val CUSTOMER_PASSIONS = "customer.passions"
    const val CUSTOMER_NOTIFICATIONS = "customer.notifications"
    const val CUSTOMER_SUBSCRIPTION = "customer.subscription"
    const val DEVICE_TYPE = "device.type"
    const val LOGIN_STATUS = "login.status"
    const val DATALAKE_TIMESTAMP = "datalake.timestamp"
    const val ANDROID_ID = "android.id"

    object Method {
        /**
         * These are key names, not the action names in Action.REGISTER and Action.LOGIN.
         */
        const val REGISTER = "reg.method"
        const val LOGIN = "login.method"
    }

    object PrivacyBannerStatus {
        const val PREFERENCE = "privacy_banner"
        const val BANNER = "banner"
        const val PREFERENCES = "preferenze"
        const val SAVE = "salva"
        const val SAVE_ACCEPT = "salva_accetta"
        const val SAVE_REFUSE = "salva_rifiuta"
        const val ACCEPT = "accetta"
        const val REFUSE = "rifiuta"
    }

    object GoogleAnalytics {
        /**
         * Four values end with an underscore, but GA_DISABLE_NOT and GA_TUTORIAL_VIEW do not;
         * nothing here appends a suffix.
         */
        const val GA_USER_LOGIN = "gan_user_login_"
        const val GA_CATALOG_VIEW = "gan_catalog_viewed_"
        const val GA_CLICK_NOT = "gan_pushnotifications_clicked_"
        const val GA_DISABLE_NOT = "gan_pushnotifications_disabled_broadcast"
        const val GA_TUTORIAL_VIEW = "gan_tutorial_viewed"
        const val GA_BOTTOM_CLICK = "gan_bottombar_clicked_"
    }

    object Onboarding {
        /**
         * LOGIN has the same text as Section.LOGIN, and NOTIFICATION_ENABLE the same as
         * Gaz.State.NOTIFICATION_ENABLE.
         */
        const val WELCOME = "benvenuto"
        const val CHOSEN = "scelti per te"
        const val PRIVACY_1 = "privacy1"
        const val PRIVACY_2 = "privacy2"
        const val REGISTRATION = "registrazione"
        const val LOGIN = "login"
        const val NOTIFICATION_ENABLE = "notifications_enable"
    }

    object PurchaseType {
        const val BASIC = "basic"
        const val G_PLUS = "g+"
    }

    object DeviceType {
        const val TABLET = "tablet"
        const val SMARTPHONE = "smartphone"
    }

    object DigitalEdition {
        object Key {
            /**
             * Key.SOTTO_SEZIONE and Value.SOTTO_SEZIONE share a name but not text: the key is
             * "sotto_sezione" and the value is "sfogliatore".
             */
            const val SEZIONE = "sezione"
            const val SOTTO_SEZIONE = "sotto_sezione"
            const val PERIODICO_NOME = "periodico_nome"
            const val PERIODICO_DATA = "periodico_data"
            const val CONTENUTO_TIPO = "contenuto_tipo"
            const val CONTENUTO_LUOGO = "contenuto_luogo"
            const val AZIONE_PAGINA = "azione_pagina"
        }

        object Value {
            const val PAGINA = "pagina"
            const val ARTICOLO = "articolo"
            const val SFOGLIATORE = "sfogliatore"
            /**
             * Aliases SFOGLIATORE, so both resolve to "sfogliatore"; a const may refer to another
             * const.
             */
            const val SOTTO_SEZIONE = SFOGLIATORE
            /**
             * Resolves at compile time to "1" through Value.DEFAULT_VALUE_1.
             */
            const val AZIONE_PAGINA = AnalyticsConstants.Value.DEFAULT_VALUE_1
        }
    }

}
