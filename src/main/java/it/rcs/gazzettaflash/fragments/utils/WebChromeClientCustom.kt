package it.rcs.gazzettaflash.fragments.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import it.rcs.gazzettaflash.fragments.WebViewFragment

/**
 * Chrome client of WebViewFragment: drives the fragment's loading overlay from the page progress
 * and shows page videos full screen over the whole window.
 */
class WebChromeClientCustom(
    val context: Context?,
    private val fragment: WebViewFragment
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The overlay stays until the page reports complete progress.
        fragment.loading(newProgress < PROGRESS_COMPLETE)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second request while a video is already full screen is refused, as the platform expects.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        val decorView = getDecorView() ?: run {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        decorView.addView(
            view,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onHideCustomView() {
        customView?.let { getDecorView()?.removeView(it) }
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    private fun getDecorView(): ViewGroup? {
        val activity = (context as? Activity) ?: fragment.activity
        return activity?.window?.decorView as? ViewGroup
    }

    companion object {
        private const val PROGRESS_COMPLETE = 100
    }
}
