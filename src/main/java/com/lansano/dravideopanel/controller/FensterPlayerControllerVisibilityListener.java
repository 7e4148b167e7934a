package com.lansano.dravideopanel.controller;

/**
 * Told when the player controller is shown or hidden.
 */
public interface FensterPlayerControllerVisibilityListener {
    void onControlsVisibilityChange(boolean visible);
}
