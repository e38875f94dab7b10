package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mygame.plugin.openad.AppOpenManager;

import static org.robolectric.Shadows.shadowOf;

/** The game's side in tests: its activity, AppOpenManager, AdsAdmobMy and a callback that records each result. */
class GameHost {
    static final String ID = "ca-app-pub-3940256099942544/1033173712";
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = controller.get();
    final AppOpenManager manager = new AppOpenManager(activity);
    /** Each result as "name arg0 arg1 ...", recorded on the main thread only. */
    final List<String> events = new ArrayList<>();
    final AdsAdmobMy ads = new AdsAdmobMy(activity, (IFAdsAdmobMy) Proxy.newProxyInstance(IFAdsAdmobMy.class.getClassLoader(),
            new Class<?>[]{IFAdsAdmobMy.class}, (proxy, method, args) -> {
                StringBuilder event = new StringBuilder(method.getName());
                for (Object arg : args) event.append(' ').append(arg);
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event.toString() : "off main: " + event);
                return null;
            }));

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The events whose text starts with one of the prefixes, in order. */
    List<String> events(String... prefixes) {
        List<String> found = new ArrayList<>();
        for (String event : events)
            if (Arrays.stream(prefixes).anyMatch(event::startsWith)) found.add(event);
        return found;
    }

    /** Taps the view of the open dialog whose text starts with text. */
    void tapInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle(10);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
