/*
 * Web view callbacks for reloading a url, reporting an article UUID, toggling loading and going
 * back.
 */
package it.rcs.gazzettaflash.interfaces

interface WebViewInterface {
    fun onReload(url: String?)
    fun onArticleUUID(uuid: String?)
    fun loading(visibility: Boolean)
    fun goBack()
}
