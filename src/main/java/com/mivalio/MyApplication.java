/*
 * Exposes the running Application statically and writes each tracked event to Log, with the
 * method's name as the tag.
 */
package com.mivalio;

import android.app.Application;

import com.mivalio.utility.Log;

/**
 * Events are only logged here; no analytics service is contacted.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public void trackEvent(String event, String label) {
        // For example, event "a" with label "b" logs "a b".
        Log.i("trackEvent", event + " " + label);
    }

    public void trackEventAppsFlyer(String event, String label) {
        Log.i("trackEventAppsFlyer", event + " " + label);
    }
}
