/*
 * Used with a GestureDetector, it turns each single tap-up into onTap on the listener. Other
 * gestures keep the defaults of SimpleOnGestureListener.
 */
package com.lansano.dravideopanel.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Passes a single tap to the events listener.
 */
public class FensterGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final FensterEventsListener listener;

    public FensterGestureListener(FensterEventsListener listener, ViewConfiguration viewConfiguration) {
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onTap();
        // Returning true marks the tap as consumed.
        return true;
    }
}
