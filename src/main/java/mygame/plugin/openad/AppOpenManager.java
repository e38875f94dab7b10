/*
 * Records the app's first start time in shared preferences and turns it into dayActive, the whole
 * days elapsed since then. The constructor also registers for the lifecycle callbacks of every
 * activity of the application and publishes itself in Instance. Of those callbacks only
 * onActivityPaused does anything: it passes the paused activity to each MyAppLifecycle listener.
 */
package mygame.plugin.openad;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Created by the game with its activity before AdsAdmobMy. Counts the whole days since the first
 * start on this device and forwards each activity pause to the registered listeners.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static AppOpenManager Instance = null;
    public int dayActive = 0;
    private Activity activity;
    private List<MyAppLifecycle> listLifecycle = new ArrayList<>();

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        SharedPreferences pref = activity.getSharedPreferences("myads_openad", Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long firstStart = pref.getLong("first_start", 0);
        // A missing or non-positive value means a first start: now is saved, so dayActive starts
        // at 0.
        if (firstStart <= 0) {
            firstStart = now;
            pref.edit().putLong("first_start", firstStart).apply();
        }
        // toDays truncates, so a first start 36 hours ago gives 1.
        dayActive = (int) TimeUnit.MILLISECONDS.toDays(now - firstStart);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        Instance = this;
    }

    public int getAppOrient() {
        // Returns a Configuration constant such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE
        // for the stored activity.
        return activity.getResources().getConfiguration().orientation;
    }

    public void registerMyAppLifecycle(MyAppLifecycle cb) {
        // A listener already in the list is not added again, so it is called once per pause.
        if (!listLifecycle.contains(cb))
            listLifecycle.add(cb);
    }

    public void unRegisterMyAppLifecycle(MyAppLifecycle cb) {
        listLifecycle.remove(cb);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A copy, so a listener may unregister itself while it is called.
        for (MyAppLifecycle cb : new ArrayList<>(listLifecycle))
            cb.onActivityPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
