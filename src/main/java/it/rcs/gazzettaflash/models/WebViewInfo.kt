package it.rcs.gazzettaflash.models

/**
 * Title and address of a page found in the structure; either may be missing.
 */
data class WebViewInfo(
    val title: String?,
    val url: String?
)
