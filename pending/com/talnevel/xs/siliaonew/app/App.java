package com.talnevel.xs.siliaonew.app;

import android.app.Application;

/**
 * The messaging part's Application. The manifest names core.UenApp, which extends this class, so
 * App.getInstance() and UenApp.application are the same object.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
