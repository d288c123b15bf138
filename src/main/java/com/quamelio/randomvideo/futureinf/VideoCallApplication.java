package com.quamelio.randomvideo.futureinf;

import android.app.Application;

import app.util.PrefsManager;

/**
 * Loads the shared preferences once, before any screen reads them through PrefsManager.
 */
public class VideoCallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so no screen reads the
        // preferences before they are loaded.
        PrefsManager.getInstance().initPreferences(this);
    }
}
