package com.videopanel.library.res;

/**
 * Resources of the video panel views (res/layout/fragment_fenster_video.xml).
 */
public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int media_controller_gestures_area = 2131363280;
        public static int play_video_controller = 2131363281;
        public static int play_video_texture = 2131363282;
    }

    public static final class layout {
        private layout() {}

        public static int fragment_fenster_video = 2131558784;
    }
}
