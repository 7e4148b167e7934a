package com.lansano.dravideopanel.gestures;

/**
 * Receives the gestures caught over the video area.
 */
public interface FensterEventsListener {
    void onTap();
}
