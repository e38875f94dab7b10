/*
 * Listener that AppOpenManager calls with the paused activity.
 */
package mygame.plugin.openad;

import android.app.Activity;

public interface MyAppLifecycle {
    void onActivityPause(Activity activity);
}
