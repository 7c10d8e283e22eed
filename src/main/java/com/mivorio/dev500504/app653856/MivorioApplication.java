package com.mivorio.dev500504.app653856;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for the helpers that have no other.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
