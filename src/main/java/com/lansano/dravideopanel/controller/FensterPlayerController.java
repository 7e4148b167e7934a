package com.lansano.dravideopanel.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lansano.dravideopanel.gestures.FensterEventsListener;

/**
 * The controls over the video: a tap shows or hides them, and the visibility listener is told.
 */
public class FensterPlayerController extends FrameLayout implements FensterEventsListener {

    private FensterPlayerControllerVisibilityListener visibilityListener;

    public FensterPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (visibilityListener != null) visibilityListener.onControlsVisibilityChange(true);
    }

    public void hide() {
        setVisibility(GONE);
        if (visibilityListener != null) visibilityListener.onControlsVisibilityChange(false);
    }

    /** Hides the controls before a new video. */
    public void reset() {
        hide();
    }

    public void setVisibilityListener(FensterPlayerControllerVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void onTap() {
        if (getVisibility() == VISIBLE) hide();
        else show();
    }
}
