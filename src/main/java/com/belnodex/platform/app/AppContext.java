package com.belnodex.platform.app;

import android.app.Application;

/**
 * The platform's Application, reachable from anywhere once created.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
