/*
 * Holds one MediaPlayer at a time and renders it onto a Surface made from this view's
 * SurfaceTexture once the texture becomes available. The surface is detached and released when the
 * texture is destroyed. setVideo opens a URL synchronously and records whether the open failed,
 * and after a failed open, start and seekTo do nothing. On detach from the window the player is
 * released and replaced.
 */
package com.lansano.dravideopanel.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.lansano.dravideopanel.controller.FensterPlayerController;
import com.lansano.dravideopanel.play.OnPlayStateListener;

import java.io.IOException;

/**
 * Plays a video URL with a MediaPlayer on this view's surface texture, which it hands to the
 * play-state listener.
 */
public class FensterVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "FensterVideoView";

    /**
     * Replaced on detach, so it is never null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Wraps the current texture and is released along with it.
     */
    private Surface videoSurface;
    /**
     * Set by setVideo. While true, it blocks start and seekTo until a later open succeeds.
     */
    private boolean openFailed;
    private FensterPlayerController mediaController;
    private OnPlayStateListener onPlayStateListener;

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering this view means the surface callbacks below connect the player's output.
        setSurfaceTextureListener(this);
    }

    public void setMediaController(FensterPlayerController mediaController) {
        this.mediaController = mediaController;
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    /** Opens the video and moves to the given second. */
    public void setVideo(String videoUrl, int seekInSeconds) {
        try {
            // reset returns the player to the idle state, so setDataSource is allowed even after
            // an earlier video.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // prepare blocks until the source is ready, which for a remote URL means network I/O
            // on the calling thread.
            mediaPlayer.prepare();
            // Example: 90 seconds becomes seekTo(90000) milliseconds.
            mediaPlayer.seekTo(seekInSeconds * 1000);
            openFailed = false;
        } catch (IOException e) {
            openFailed = true;
            Log.e(TAG, "cannot open " + videoUrl, e);
        }
    }

    public void start() {
        if (openFailed) return;
        mediaPlayer.start();
    }

    public void seekTo(int milliseconds) {
        if (openFailed) return;
        mediaPlayer.seekTo(milliseconds);
    }

    /** Releases the player's decoder; a fresh player serves the view if it is attached again. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A released player cannot be reused, so a new one replaces it. The new player has no data
        // source until setVideo, and no surface until the next texture callback.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Attaching the surface lets a video opened before or after this point render here.
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
        // The listener receives the texture itself, not the Surface wrapped around it.
        if (onPlayStateListener != null) onPlayStateListener.setSurfaceTextture(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released, so it never draws into a released
        // surface.
        mediaPlayer.setSurface(null);
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
