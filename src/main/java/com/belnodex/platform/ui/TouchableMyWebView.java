/*
 * WebView that, on every touch it receives, asks its parent to stop or resume intercepting touches
 * according to a flag. By default this keeps gestures inside the page from being taken over by
 * enclosing containers. It also records whether destroy has been called, which isDestroyed
 * reports.
 */
package com.belnodex.platform.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.belnodex.platform.log.Logger;

public class TouchableMyWebView extends WebView {

    public boolean requestDisallowInterceptTouchEvent = true;

    private boolean destroyed = false;

    public TouchableMyWebView(Context context) {
        super(context);
    }

    public TouchableMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableMyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchableMyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }




    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyed = true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("TAG_FRONT_END", "touchable webview requestDisallowInterceptTouchEvent is " + requestDisallowInterceptTouchEvent);
        // The flag is applied on each event rather than once, so a change through the setter or
        // the public field takes effect from the next touch.
        getParent().requestDisallowInterceptTouchEvent(requestDisallowInterceptTouchEvent);
        return super.onTouchEvent(event);
    }

    public void setRequestDisallowInterceptTouchEvent(boolean requestDisallowInterceptTouchEvent) {
        this.requestDisallowInterceptTouchEvent = requestDisallowInterceptTouchEvent;
    }
}
