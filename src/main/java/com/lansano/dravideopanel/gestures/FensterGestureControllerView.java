/*
 * Catches touches over the video and feeds them to a GestureDetector that wraps
 * FensterGestureListener around the listener passed to setFensterEventsListener. The FensterVideo
 * of the grandparent FensterVideoLayout decides whether touches are taken.
 */
package com.lansano.dravideopanel.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lansano.dravideopanel.play.FensterVideoLayout;

public class FensterGestureControllerView extends  View {

    private GestureDetector gestureDetector;

    public FensterGestureControllerView(Context context) {
        super(context);
    }

    public FensterGestureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FensterGestureControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.setClickable(true);
        this.setFocusable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Expects the grandparent to be a FensterVideoLayout. setFensterEventsListener must have
        // run before the first touch, as FensterVideoLayout's constructor arranges.
        FensterVideoLayout parent = (FensterVideoLayout) getParent().getParent();

        if (parent.getFensterVideo().acceptsTouch() || !parent.getFensterVideo().isTouchLocked()) {
            gestureDetector.onTouchEvent(event);

            // Returning true keeps the rest of the gesture coming here; false passes it on.
            return true;

        } else {
            return false;
        }
    }

    public void setFensterEventsListener(FensterEventsListener eventsListener) {
        gestureDetector = new GestureDetector(getContext(), new FensterGestureListener(eventsListener, ViewConfiguration.get(getContext())));
    }
}
