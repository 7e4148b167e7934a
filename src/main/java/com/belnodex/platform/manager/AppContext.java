package com.belnodex.platform.manager;

import android.app.Application;

/**
 * The platform's Application, reachable from anywhere once created.
 */
public class AppContext extends Application {

    private static AppContext current;

    public static AppContext getCurrent() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
    }
}
