package com.lansano.dravideopanel.play;

import android.graphics.SurfaceTexture;

/**
 * Callbacks from the video view to the layout that holds it.
 */
public interface OnPlayStateListener {
    boolean onKeyEventHandled(int keyCode);

    void showControllerFromPlayer();

    void showControllerOnTap();

    void hideControllerOnTap();

    void setSurfaceTextture(SurfaceTexture surfaceTexture);
}
