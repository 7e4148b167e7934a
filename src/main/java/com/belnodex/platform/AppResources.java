package com.belnodex.platform;

/**
 * The ids of the host app's resources that the platform's views use; the host app sets them.
 */
public class AppResources {

    public static class LayoutRes {
        public static int rcs_action_bar;
    }

    public static class DrawableRes {
        public static int ic_drawer;
    }

    public static class IdRes {
        public static int main_title;
        public static int left_button_container;
        public static int right_button_container;
    }
}
