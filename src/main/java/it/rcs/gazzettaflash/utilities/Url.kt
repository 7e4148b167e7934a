/*
 * Site addresses, URL path fragments and query-parameter names and values used when building or
 * matching web URLs.
 */
package it.rcs.gazzettaflash.utilities

object Url {
    // <editor-fold defaultstate="collapsed" desc="URL">
    const val GAZZETTA_DOMAIN = "www.newsportal.example/"
    const val GAZZETTA_URL_WITH_SLASH = "https://www.newsportal.example/"
    const val GAZZETTA_URL = "https://www.newsportal.example"
    const val GAZZETTA_MATCH_CENTER_URL = "www.newsportal.example/matchcenter/app/"
    const val FE_OVERRIDE = "fe-override"
    const val SERVICE_OVERRIDE = "service-override"
    const val APP_V2 = "app_v2"
    /**
     * Built by concatenation, so the value is "app_v2=true". Changing APP_V2 changes this value
     * too.
     */
    const val APP_V2_TRUE = APP_V2 + "=true"
    const val GAME = "partita"
    const val APP_TUTORIAL = "app_tutorial"
    const val ACTION_CATALOG = "action=catalog"
    const val MATCH_CENTER_APP = "matchcenter/app/"
    const val OS = "os"
    const val DIDOMI_CONFIG_NOTICE_ENABLE = "didomiConfig.notice.enable"

    /**
     * Values that go with parameter names such as OS.
     */
    object QueryParameterValue {
        const val ANDROID = "android"
        const val TRUE = "true"
        const val FALSE = "false"
    }
    // </editor-fold>
}
