/*
 * A VideoView that tells one optional listener when start or pause is called on it. The base class
 * acts first, then the listener is told.
 */
package com.belnodex.platform.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    /**
     * Only one listener is held; a later setter call replaces it, and null turns the callbacks
     * off.
     */
    private PlayPauseListener listener;

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    /**
     * Callbacks fire only for start and pause calls made on this view, not for other ways playback
     * may stop.
     */
    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
