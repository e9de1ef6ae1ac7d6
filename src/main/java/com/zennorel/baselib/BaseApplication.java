/*
 * Sets up the app process: on creation it stores itself in a static field, starts the router and
 * the local database library, and registers itself for activity lifecycle callbacks. Those
 * callbacks keep a list of live screens, added when created and removed when destroyed, which exit
 * walks to finish each one.
 */
package com.zennorel.baselib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Starts the router and the local store, and keeps the open screens so that {@link #exit()} can
 * close them all.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static BaseApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object during the init calls that follow;
        // before onCreate runs it returns null.
        instance = this;
        ARouter.init(this);
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(this);
    }

    public void exit() {
        // Walks a copy, so the loop is unaffected by removals that onActivityDestroyed makes in
        // the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
