package com.lansano.dravideopanel.play;

import android.graphics.SurfaceTexture;

/**
 * The host of a FensterVideoLayout: shows the player and says whether touches reach it.
 */
public interface FensterVideo {
    boolean isPlayerShown();

    void setPlayerShown(boolean shown);

    void showPlayer();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    boolean acceptsTouch();

    boolean isTouchLocked();
}
