/*
 * Video player layout that inflates fragment_fenster_video and wires its texture view, player
 * controller and gesture area. The controller serves as both media controller and gesture
 * listener. This layout is the texture view's play-state listener, so player callbacks show or
 * hide the controller and hand the surface texture to FensterVideo. setFensterVideo must be called
 * before playVideo, setSurfaceTextture or any touch, since all three read fensterVideo.
 */
package com.lansano.dravideopanel.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansano.dravideopanel.controller.FensterPlayerController;
import com.lansano.dravideopanel.controller.FensterPlayerControllerVisibilityListener;
import com.lansano.dravideopanel.gestures.FensterEventsListener;
import com.lansano.dravideopanel.gestures.FensterGestureControllerView;
import com.lansano.dravideopanel.view.FensterVideoView;
import com.videopanel.library.res.R;

public class FensterVideoLayout extends RelativeLayout implements OnPlayStateListener {

    private FensterVideoView textureView;
    private View inflatedView;
    private FensterGestureControllerView gestureView;
    private FensterPlayerController playerController;
    private FensterVideo fensterVideo;

    public FensterVideoLayout(Context context) {
        this(context, null, 0);
    }

    public FensterVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a root, so the root's XML layout parameters are dropped and addView
        // gives it default ones.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.fragment_fenster_video, null);

        addView(inflatedView);

        textureView = (FensterVideoView) inflatedView.findViewById(R.id.play_video_texture);
        playerController = (FensterPlayerController) inflatedView.findViewById(R.id.play_video_controller);
        gestureView = (FensterGestureControllerView) inflatedView.findViewById(R.id.media_controller_gestures_area);
        // The cast needs the controller to implement FensterEventsListener, or construction fails.
        gestureView.setFensterEventsListener((FensterEventsListener) playerController);
        textureView.setMediaController(playerController);
        textureView.setOnPlayStateListener(this);

    }

    private void hideController(){
        playerController.hide();
    }

    public void showController(){
        playerController.show();
    }

    /**
     * Shows the player only while its shown flag is false, then resets and enables the controller
     * and plays the video from position 0.
     */
    public void playVideo(String videoUrl) {

        if (!fensterVideo.isPlayerShown()){
            fensterVideo.setPlayerShown(true);
            fensterVideo.showPlayer();
        }

        playerController.reset();
        playerController.setEnabled(true);
        textureView.setVideo(videoUrl, 0);
        textureView.start();
    }

    /**
     * Unlike playVideo, this leaves the player's shown state alone. The video is loaded at 0,
     * moved to position, and started only when play is true.
     */
    public void playVideoAt(String videoUrl, int position, boolean play) {

        playerController.reset();
        playerController.setEnabled(true);
        textureView.setVideo(videoUrl, 0);
        textureView.seekTo(position);
        if (play) {
            textureView.start();
        }
    }

    /**
     * Returns false, so key codes are not consumed here.
     */
    @Override
    public boolean onKeyEventHandled(int keyCode) {
        return false;
    }

    @Override
    public void showControllerFromPlayer() {
        playerController.show();
    }

    @Override
    public void showControllerOnTap() {
        showController();
    }

    /**
     * Tap toggling goes through the private hideController and the public showController.
     */
    @Override
    public void hideControllerOnTap() {
        hideController();
    }

    public FensterVideo getFensterVideo() {
        return fensterVideo;
    }

    public FensterPlayerController getPlayerController() {
        return playerController;
    }

    public FensterVideoView getTextureView() {
        return textureView;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void setFensterVideo(FensterVideo fensterVideo) {
        this.fensterVideo = fensterVideo;
    }

    @Override
    public void setSurfaceTextture(SurfaceTexture surfaceTextture) {

        fensterVideo.setSurfaceTexture(surfaceTextture);
    }

    public void setVisibilityListener(FensterPlayerControllerVisibilityListener visibilityListener) {
        playerController.setVisibilityListener(visibilityListener);
    }
}
