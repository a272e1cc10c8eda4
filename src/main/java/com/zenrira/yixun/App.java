/*
 * Sets up process-wide state when the app starts. It publishes itself as a static singleton and
 * hands itself to AdApi as its context. It also registers lifecycle callbacks that track the
 * Activity most recently resumed. getCurrentActivity returns that Activity, or null after it is
 * destroyed and before another one resumes.
 */
package com.zenrira.yixun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenrira.yixun.curl.AdApi;

/**
 * The Application. It keeps the Activity that was resumed last, for code that has no Activity of
 * its own at hand.
 */
public class App extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static App instance;
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdApi.appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the tracked Activity itself is destroyed. Destroying some
                // other, older Activity therefore leaves the newer reference in place, and a
                // destroyed tracked Activity is not kept.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
