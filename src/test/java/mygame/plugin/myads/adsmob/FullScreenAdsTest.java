/*
 * Tests the plugin's full-screen ad formats under Robolectric. Each test gets a new GameHost,
 * which holds an activity, an AppOpenManager, an AdsAdmobMy and a callback that records each
 * result as "name arg0 arg1 ...". The tests drive the stub SDK, advance the main looper with idle,
 * tap views in the latest dialog and then compare the recorded strings. Other tests cover
 * content-rating targeting, parsing of the per-day config, day counting, the thread that results
 * reach, dpToPx and removing a pause listener while it is being called. The first argument of each
 * event is the format's number: 3 full, 4 rwin, 5 rwrw, 6 gift, 7 open.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mygame.plugin.openad.AppOpenManager;
import mygame.plugin.openad.MyAppLifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {
    /**
     * Set again in setUp, so each test starts with a new activity, manager and an empty events
     * list.
     */
    GameHost host;
    AdsAdmobMy ads;

    @Before
    public void setUp() {
        host = new GameHost();
        ads = host.ads;
    }

    /**
     * Searches ShadowLog's entries under the plugin's tag for a substring, so a test can check
     * what was logged without a callback.
     */
    boolean logged(String text) {
        return ShadowLog.getLogsForTag(AdsAdmobMy.myTag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void initializeLogsAdapterStatusesWhenLoggingIsOn() throws Exception {
        ads.setTestDevices("DEVICE-1,DEVICE-2");
        ads.Initialize();
        // Polls up to 100 times at 20 ms, about 2 s, so the test does not assume the line is
        // logged before Initialize returns.
        for (int i = 0; i < 100 && !logged("Adapter name"); i++) Thread.sleep(20);
        // The stub MobileAds reports a single adapter, keyed by AdMobAdapter's class name, with
        // the description "Ready".
        assertTrue(logged("Adapter name: com.google.ads.mediation.admob.AdMobAdapter, Description: Ready"));
    }

    @Test
    public void targetingAdContentMapsRatings() {
        // Indexed by content + 1: -1 and 0 give G, 1 gives PG, 2 gives T, 3 and 4 give MA, so
        // values past either end are expected to clamp.
        String[] ratings = {"G", "G", "PG", "T", "MA", "MA"};
        for (int content = -1; content <= 4; content++) {
            // The child flag is true only for content 0.
            ads.targetingAdContent(content == 0, false, content);
            assertTrue(logged("adcontentRating=" + ratings[content + 1]));
        }
        // The content-0 call is expected to log child=1 with ageConsent=0, and the rating stays G.
        assertTrue(logged("child=1 ageConsent=0 adcontentRating=G"));
    }

    @Test
    public void dayConfigIsParsedAndChosenByDayActive() {
        // Of the four entries, only "1,20,5" and "3,40" are expected to be kept, sorted by start
        // day. "0,9" and "7" are dropped, and a missing third field gives inc 0.
        ads.setCfNtday("3,40;1,20,5;0,9;7");
        assertEquals(2, ads.dayNtCf.size());
        assertEquals(1, ads.dayNtCf.get(0).dayStart);
        assertEquals(5, ads.dayNtCf.get(0).inc);
        assertEquals(0, ads.dayNtCf.get(1).inc);
        // dayActive is still 0 here and the earliest start day is 1, so no entry applies.
        assertNull(ads.getDayCf());
        // Day 2 picks the entry starting at day 1 (rate 20), and day 5 picks the one starting at
        // day 3 (rate 40): the last entry whose start is not after the day.
        host.manager.dayActive = 2;
        assertEquals(20, ads.getDayCf().rate);
        host.manager.dayActive = 5;
        assertEquals(40, ads.getDayCf().rate);
        // A single bad number clears the whole list, even the valid "1,1" entry.
        ads.setCfNtday("2,x;1,1");
        assertTrue(ads.dayNtCf.isEmpty());
    }

    @Test
    public void dayActiveCountsWholeDaysSinceTheFirstStart() {
        assertEquals(0, host.manager.dayActive);
        // Writes a first start 73 hours back, then builds a new manager so it reads the value: 73
        // / 24 = 3.04, which gives 3 whole days.
        host.activity.getSharedPreferences("myads_openad", Activity.MODE_PRIVATE).edit()
                .putLong("first_start", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(73)).apply();
        assertEquals(3, new AppOpenManager(host.activity).dayActive);
    }

    @Test
    public void appOpenAdLoadsShowsAndDismisses() {
        ads.loadOpenAd("open", GameHost.ID);
        // The stub's load result is delivered as looper work, so the ad exists only after idle.
        host.idle(10);
        assertTrue(ads.showOpenAd("open"));
        // A tap on the ad text produces onClick, and Close produces onDismissed. The paid event
        // follows the impression.
        host.tapInDialog("Test ad");
        host.tapInDialog("Close");
        String net = "com.google.ads.mediation.admob.AdMobAdapter";
        assertEquals(Arrays.asList("onLoaded 7 open " + GameHost.ID + " " + net, "onShowed 7 open " + GameHost.ID + " " + net,
                "onImpresstion 7 open " + GameHost.ID + " " + net, "onPaidEvent 7 open " + GameHost.ID + " admob 1 USD 1500000",
                "onClick 7 open " + GameHost.ID + " " + net, "onDismissed 7 open " + GameHost.ID + " " + net), host.events);
    }

    @Test
    public void showFullFollowsItsDelayRules() {
        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        // A 10 ms delay is expected to show as soon as the looper runs due work (idle(0)).
        assertTrue(ads.showFull("main", 10));
        host.idle(0);
        assertEquals(1, host.events("onShowed 3 main").size());
        host.tapInDialog("Close");

        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        // With 5000 ms: nothing yet at 4900 ms, and shown by 5100 ms.
        ads.showFull("main", 5000);
        host.idle(4900);
        assertEquals(1, host.events("onShowed").size());
        host.idle(200);
        assertEquals(2, host.events("onShowed 3 main").size());
        host.tapInDialog("Close");

        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        // With 30000 ms, showFull still returns true, yet 60 s of looper time shows nothing; the
        // show comes on the next activity pause.
        assertTrue(ads.showFull("main", 30000));
        host.idle(60000);
        assertEquals(2, host.events("onShowed").size());
        host.controller.pause();
        host.idle(10);
        assertEquals(3, host.events("onShowed").size());
        host.tapInDialog("Close");
        // A second resume and pause shows nothing more, so the waiting show is used only once.
        host.controller.resume().pause();
        host.idle(10);
        assertEquals(3, host.events("onShowed").size());

        // a later deferred show of another format takes the place of the one waiting
        host.controller.resume();
        ads.loadFull("main", GameHost.ID);
        ads.loadFullRwInter("rwin", GameHost.ID);
        host.idle(10);
        ads.showFull("main", 30000);
        ads.showFullRwInter("rwin", 30000);
        host.controller.pause();
        host.idle(10);
        assertEquals(4, host.events("onShowed").size());
        // Only one show happens, and it is rwin's, three events from the end.
        assertTrue(host.events.get(host.events.size() - 3).startsWith("onShowed 4 rwin"));
    }

    @Test
    public void aSecondLoadIsIgnoredAndClearCurrAllowsANewOne() {
        // The second load, made while the first is pending, and the third, made after it loaded,
        // are both expected to produce no second onLoaded.
        ads.loadFull("main", GameHost.ID);
        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        assertEquals(1, host.events("onLoaded").size());
        // After clearCurrFull there is nothing to show, and a new load is accepted again.
        ads.clearCurrFull("main");
        assertFalse(ads.showFull("main", 0));
        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        assertEquals(2, host.events("onLoaded").size());
    }

    @Test
    public void failuresReportTheirCodes() {
        // Unknown placements return false and record nothing, as the exact list below shows.
        assertFalse(ads.showFull("none", 0));
        assertFalse(ads.showGift("none"));
        ads.loadFull("bad", "not-an-id");
        host.idle(10);
        // The load error is passed as "code-message".
        assertEquals(Arrays.asList("onLoadFail 3 bad not-an-id 1-Invalid request: ad unit id not-an-id"), host.events);
        assertFalse(ads.showFull("bad", 0));

        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        // Finishing the activity makes the show fail with code 3. The failure is the third event,
        // after onLoadFail and onLoaded.
        host.activity.finish();
        ads.showFull("main", 0);
        host.idle(10);
        assertEquals("onShowFail 3 main " + GameHost.ID + " com.google.ads.mediation.admob.AdMobAdapter 3-The app is not in the foreground.",
                host.events.get(2));
        // A load after a failed show is accepted, giving a second onLoaded.
        ads.loadFull("main", GameHost.ID);
        host.idle(10);
        assertEquals(2, host.events("onLoaded").size());
    }

    @Test
    public void rewardedFormatsReportTheRewardOnce() {
        ads.loadFullRwInter("rwin", GameHost.ID);
        ads.loadFullRwRw("rwrw", GameHost.ID);
        ads.loadGift("gift", GameHost.ID);
        host.idle(10);
        assertTrue(ads.showFullRwInter("rwin", 0));
        host.tapInDialog("Close");
        assertTrue(ads.showFullRwRw("rwrw", 0));
        host.tapInDialog("Close");
        assertTrue(ads.showGift("gift"));
        host.tapInDialog("Close");
        // Each format reports onRewarded once, before onDismissed.
        assertEquals(Arrays.asList("onRewarded 4 rwin " + GameHost.ID, "onDismissed 4 rwin " + GameHost.ID,
                "onRewarded 5 rwrw " + GameHost.ID, "onDismissed 5 rwrw " + GameHost.ID,
                "onRewarded 6 gift " + GameHost.ID, "onDismissed 6 gift " + GameHost.ID),
                host.events("onRewarded", "onDismissed").stream().map(e -> e.substring(0, e.lastIndexOf(' '))).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void resultsReachTheGameOnTheMainThreadInOrder() throws Exception {
        Thread other = new Thread(() -> {
            ads.onLoaded(3, "a", "id", "net");
            ads.onShowed(3, "a", "id", "net");
            ads.onDesTroyAd(0, "b", "id");
        });
        other.start();
        other.join();
        // Calls made on another thread record nothing until the main looper runs.
        assertTrue(host.events.isEmpty());
        host.idle(10);
        // GameHost prefixes "off main: " to anything recorded off the main thread, so these exact
        // strings show the calls reached the game on the main thread, in call order.
        assertEquals(Arrays.asList("onLoaded 3 a id net", "onShowed 3 a id net", "onDesTroyAd 0 b id"), host.events);
    }

    @Test
    public void handleMessageUnityRunsQueuedCallsInOrderOnItsThread() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        // the first call is queued before the game's thread reaches its wait
        ads.callToUnityByOtherThread(() -> ran.add("first " + Thread.currentThread().getName()));
        // A daemon thread, so the thread still blocked in handleMessageUnity cannot keep the JVM
        // alive.
        Thread unity = new Thread(ads::handleMessageUnity, "unity");
        unity.setDaemon(true);
        unity.start();
        while (unity.getState() != Thread.State.WAITING) Thread.sleep(5);
        // Sent only once the thread is WAITING, so this call must wake it rather than find the
        // queue already filled.
        ads.callToUnityByOtherThread(() -> ran.add("second " + Thread.currentThread().getName()));
        for (int i = 0; i < 100 && ran.size() < 2; i++) Thread.sleep(10);
        // The thread names show that both calls ran on the "unity" thread, in order.
        assertEquals(Arrays.asList("first unity", "second unity"), ran);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxRoundsAtTheScreenDensity() {
        // xxhdpi has a density of 3.0, so 50 dp * 3 = 150 px.
        assertEquals(150, ads.dpToPx(host.activity, 50));
    }

    @Test
    public void aPauseListenerMayUnregisterItselfWhileCalled() {
        List<String> calls = new ArrayList<>();
        MyAppLifecycle once = new MyAppLifecycle() {
            @Override
            public void onActivityPause(Activity activity) {
                calls.add("once");
                host.manager.unRegisterMyAppLifecycle(this);
            }
        };
        host.manager.registerMyAppLifecycle(once);
        // The same listener is registered twice but is expected to be called once per pause.
        host.manager.registerMyAppLifecycle(once);
        host.manager.registerMyAppLifecycle(activity -> calls.add("always"));
        host.controller.pause().resume().pause();
        // The first pause calls "once", which unregisters itself, and then "always" in the same
        // pass. The second pause calls only "always".
        assertEquals(Arrays.asList("once", "always", "always"), calls);
    }
}
