/*
 * Runs a line-based script against AdsAdmobMy inside Robolectric and prints each command, each
 * return value and each callback the ads code makes. Lines that are not keywords go to call(),
 * which finds the method by name and argument count through reflection and turns each word into
 * its parameter's type. tap() and find() search the visible view tree for a text prefix. settle()
 * gives the thread from the last thread line time to park or finish before the script moves on.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import mygame.plugin.myads.adsmob.AdsAdmobMy;
import mygame.plugin.myads.adsmob.IFAdsAdmobMy;
import mygame.plugin.openad.AppOpenManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Unity game's part: builds its activity, creates AppOpenManager and AdsAdmobMy with a
 * callback that prints each result, then runs a command file (-Dcommands=path, default
 * example/commands.txt), one call a line: a method of AdsAdmobMy and its arguments ("" is an empty
 * string), or
 *   wait MS          advances the main looper
 *   pause / resume   moves the activity through onPause / onResume
 *   tap TEXT         taps the shown view whose text starts with TEXT (in a dialog first)
 *   thread METHOD    calls the method on a thread of its own
 *   queue TEXT       hands callToUnityByOtherThread a call that prints TEXT and its thread
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the first pause line
        // finds a resumed activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        new AppOpenManager(activity);
        // The dynamic proxy answers every interface method by printing its name and arguments and
        // returning null.
        IFAdsAdmobMy callback = (IFAdsAdmobMy) Proxy.newProxyInstance(IFAdsAdmobMy.class.getClassLoader(),
                new Class<?>[]{IFAdsAdmobMy.class}, (proxy, method, args) -> {
                    System.out.println("  callback " + method.getName() + Arrays.toString(args));
                    return null;
                });
        AdsAdmobMy ads = new AdsAdmobMy(activity, callback);
        // Holds the thread from the latest thread line; while it is null, settle returns at once.
        Thread unity = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "example/commands.txt")))) {
            // The line is trimmed and split on runs of whitespace, so a blank line gives one empty
            // word and is skipped together with # comments.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println(line.trim());
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            switch (words[0]) {
                case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[0]))); break;
                case "pause": controller.pause(); break;
                case "resume": controller.resume(); break;
                case "tap": tap(activity, String.join(" ", args)); break;
                case "queue":
                    // After handing over the call, settle waits for the thread from the last
                    // thread line, if there is one, to park or end.
                    ads.callToUnityByOtherThread(() -> System.out.println("  queued " + String.join(" ", args) + " ran on " + Thread.currentThread().getName()));
                    settle(unity);
                    break;
                case "thread":
                    // The thread is a daemon, so one still waiting when the script ends does not
                    // keep the JVM alive.
                    unity = new Thread(() -> call(ads, activity, args[0], Arrays.copyOfRange(args, 1, args.length)), "unity");
                    unity.setDaemon(true);
                    unity.start();
                    settle(unity);
                    break;
                default: call(ads, activity, words[0], args);
            }
        }
    }

    /** Lets the game's own thread run until it waits or ends. */
    static void settle(Thread thread) throws InterruptedException {
        // Polls every 10 ms at most 100 times, about a second in all; TIMED_WAITING or BLOCKED
        // keep it polling until that limit.
        for (int i = 0; i < 100 && thread != null && thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TERMINATED; i++)
            Thread.sleep(10);
    }

    /**
     * Takes the first declared method with the name whose parameter count equals the words plus
     * one for a leading Context, which gets the activity. For example, parameters (Context,
     * String, int) with the words home 3 give activity, "home", 3. Among same-name overloads of
     * equal count, which one comes first depends on the order getDeclaredMethods returns.
     */
    static void call(AdsAdmobMy ads, Activity activity, String name, String[] words) {
        for (Method method : AdsAdmobMy.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int contextArgs = types.length > 0 && types[0] == Context.class ? 1 : 0;
            if (!method.getName().equals(name) || types.length != words.length + contextArgs) continue;
            Object[] args = new Object[types.length];
            if (contextArgs == 1) args[0] = activity;
            for (int i = contextArgs; i < types.length; i++) {
                String word = words[i - contextArgs];
                Class<?> type = types[i];
                // Words for int, float and boolean parameters are parsed, and any other parameter
                // gets the word itself, with the two-character word "" standing for an empty
                // string. A non-number for an int throws NumberFormatException, which the catch
                // below does not take. Boolean.valueOf gives false for anything but true.
                args[i] = type == int.class ? Integer.valueOf(word) : type == float.class ? Float.valueOf(word)
                        : type == boolean.class ? Boolean.valueOf(word) : word.equals("\"\"") ? "" : word;
            }
            try {
                // Lets methods that are not public be invoked too.
                method.setAccessible(true);
                Object result = method.invoke(ads, args);
                System.out.println("  returned " + (method.getReturnType() == void.class ? "(void)" : result));
            } catch (ReflectiveOperationException e) {
                // For an exception thrown inside the method, the cause printed is that exception.
                System.out.println("  failed " + e.getCause());
            }
            // Stops at the first match whether or not the call succeeded.
            return;
        }
        System.out.println("  no method " + name + " with " + words.length + " arguments");
    }

    static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is searched while it is showing; otherwise the search runs over the
        // activity's window.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = find(root, text);
        // performClick is true only when a click listener ran, so a found view without one also
        // prints nothing to tap.
        System.out.println(view != null && view.performClick() ? "  tapped " + text : "  nothing to tap: " + text);
    }

    /**
     * Searches depth-first in child order and skips any subtree that is not shown. It returns the
     * first TextView, buttons included, whose text starts with text.
     */
    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
