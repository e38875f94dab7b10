/*
 * Robolectric tests of the banner, native strip and native placements of AdsAdmobMy, driven
 * through a GameHost that holds the activity and the ads object. host.idle advances time by the
 * given milliseconds. host.events holds each callback as a line of name, ad type, placement, unit
 * id and network, so the tests check both order and content. dm converts dp arguments into the
 * pixel sizes that the layouts are checked against.
 */
package mygame.plugin.myads.adsmob;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {
    GameHost host = new GameHost();
    AdsAdmobMy ads = host.ads;
    DisplayMetrics dm = host.activity.getResources().getDisplayMetrics();

    /**
     * Returns RelativeLayout.TRUE when the rule is set on the view's params and 0 when it is not.
     */
    static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
    }

    @Test
    public void eachBannerTypeLoadsShowsHidesAndDestroys() {
        // the rectangle is shown before its load and put up, with that show's size, when it arrives
        assertFalse(ads.showBannerRect("rect", 1, 320, 250, 0, 0));
        ads.loadBanner("bn", GameHost.ID, false);
        ads.loadBannerCl("cl", GameHost.ID, false);
        ads.loadBannerRect("rect", GameHost.ID);
        host.idle(10);
        assertTrue(ads.showBanner("bn", 1, 0, 0, 0, false, 0));
        assertTrue(ads.showBannerCl("cl", 0, 0, 0, 0, false, 0));
        host.idle(10);
        // Only the first ten characters, the name and type, are compared. The rectangle (2) shows
        // first because its pending show runs on arrival, then the normal banner (0), then the
        // collapse (1).
        assertEquals(Arrays.asList("onShowed 2", "onShowed 0", "onShowed 1"), host.events("onShowed").stream().map(e -> e.substring(0, 10)).collect(Collectors.toList()));
        assertEquals(3, host.events("onImpresstion").size());
        View top = ads.bannerCollapse.get("cl").adView, bottom = ads.bannerNormal.get("bn").adView;
        // The collapse, shown with position 0, sits at the top; the normal banner, shown with 1,
        // sits at the bottom.
        assertEquals(RelativeLayout.TRUE, rule(top, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, rule(bottom, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(Math.round(250 * dm.density), ads.bannerRect.get("rect").adView.getLayoutParams().height);
        ads.hideBanner();
        assertEquals(View.INVISIBLE, ads.bannerNormal.get("bn").parentView.getVisibility());
        ads.destroyBannerCl();
        ads.destroyBannerRect();
        host.idle(10);
        assertEquals(Arrays.asList("onDesTroyAd 1 cl " + GameHost.ID, "onDesTroyAd 2 rect " + GameHost.ID), host.events("onDesTroyAd"));
        assertNull(ads.bannerCollapse.get("cl").adView);
        // After destroy the collapse has no view, so a new show returns false.
        assertFalse(ads.showBannerCl("cl", 0, 0, 0, 0, false, 0));
    }

    @Test
    public void aHideIssuedBeforeThePostedShowRunsCancelsIt() throws Exception {
        ads.loadBanner("bn", GameHost.ID, false);
        host.idle(10);
        // The show and the hide come from another thread, as they would from the game. The hide
        // lands before the posted show runs, so the banner never gets a parent view or an
        // onShowed.
        Thread unity = new Thread(() -> {
            ads.showBanner("bn", 1, 0, 0, 0, false, 0);
            ads.hideBanner();
        });
        unity.start();
        unity.join();
        host.idle(10);
        assertNull(ads.bannerNormal.get("bn").parentView);
        assertTrue(host.events("onShowed").isEmpty());
    }

    @Test
    public void aHideOrDestroyBeforeTheLoadKeepsTheBannerOff() {
        ads.showBanner("bn", 1, 0, 0, 0, false, 0);
        ads.showBannerCl("cl", 0, 0, 0, 0, false, 0);
        ads.loadBanner("bn", GameHost.ID, false);
        ads.loadBannerCl("cl", GameHost.ID, false);
        // The hide and the destroy both come before any load completes; the log then holds only
        // the destroy and the normal banner's load, with no show.
        ads.hideBanner();
        ads.destroyBannerCl();
        host.idle(10);
        assertNull(ads.bannerNormal.get("bn").parentView);
        assertEquals(Arrays.asList("onDesTroyAd 1 cl " + GameHost.ID, "onLoaded 0 bn " + GameHost.ID + " admob"), host.events);
    }

    @Test
    public void nativeStripShowsRefreshesOnItsTimerAndReportsPaidEvents() {
        ads.loadBnNt("bnnt", GameHost.ID, false);
        host.idle(10);
        ads.showBnNt("bnnt", 1, 320, 60, 0, false, 0, 0, 15);
        host.idle(10);
        AdmobMyBnNt strip = ads.bannerNative.get("bnnt");
        assertEquals(View.GONE, strip.nativeViewShow.findViewById(mygame.unity.plugin.R.id.bnnt_media).getVisibility());
        // onShowed carries the adapter class name, while the other events carry the short network
        // name.
        assertEquals(Arrays.asList("onLoaded 10 bnnt " + GameHost.ID + " admob", "onShowed 10 bnnt " + GameHost.ID + " com.google.ads.mediation.admob.AdMobAdapter",
                "onImpresstion 10 bnnt " + GameHost.ID + " admob", "onPaidEvent 10 bnnt " + GameHost.ID + " admob 1 USD 1500000"), host.events);
        ads.setTypeBnnt(true);
        // The reload comes just after 15 s: there is none after 14.9 s and one after 15.1 s.
        host.idle(14900);
        assertEquals(1, host.events("onLoaded").size());
        host.idle(200);
        // the refreshed ad is swapped in with media; a swap that removed a view reports no onShowed
        assertEquals(2, host.events("onLoaded").size());
        assertEquals(1, host.events("onShowed").size());
        assertEquals(View.VISIBLE, strip.nativeViewShow.findViewById(mygame.unity.plugin.R.id.bnnt_media).getVisibility());
        ads.hideBnNt();
        assertEquals(View.INVISIBLE, strip.parentView.getVisibility());
    }

    @Test
    public void waitRefreshKeepsOneTimerAndWaitsLongerAfterSpam() {
        AdmobMyBnNt strip = new AdmobMyBnNt(host.activity, "bnnt", false, ads);
        strip.adUnitId = GameHost.ID;
        // waitRefresh(0) neither starts a second timer nor shortens the first: nothing happens by
        // 30.9 s, and one load comes by 31.1 s.
        strip.waitRefresh(31);
        strip.waitRefresh(0);
        host.idle(30900);
        assertTrue(host.events.isEmpty());
        host.idle(200);
        assertEquals(1, host.events("onLoaded").size());
        AdmobMyBnNt slow = new AdmobMyBnNt(host.activity, "slow", false, ads);
        slow.adUnitId = GameHost.ID;
        slow.timeRefresh = 45;
        // With timeRefresh at 45, the requested 31 s is not used: there is no load by 44.9 s, and
        // the second load comes by 45.1 s.
        slow.waitRefresh(31);
        host.idle(44900);
        assertEquals(1, host.events("onLoaded").size());
        host.idle(200);
        assertEquals(2, host.events("onLoaded").size());
    }

    @Test
    public void stripLayoutFollowsPositionWidthAndCentre() {
        AdmobMyBnNt strip = new AdmobMyBnNt(host.activity, "bnnt", true, ads);
        // A 200 dp width is under 320, so the strip fills the width and is centred at the top; the
        // height argument 40 still yields 100 dp.
        strip.show(0, 0, 200, 40, 0, 0, 15);
        RelativeLayout.LayoutParams lb = strip.createLayoutBanner();
        assertEquals((int) (100 * dm.density), lb.height);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, lb.width);
        assertEquals(RelativeLayout.TRUE, lb.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, lb.getRule(RelativeLayout.CENTER_HORIZONTAL));
        strip.show(1, 0, 320, 80, 0.1f, 0.05f, 15);
        lb = strip.createLayoutBanner();
        assertEquals((int) (80 * dm.density), lb.height);
        assertEquals((int) (320 * dm.density), lb.width);
        assertEquals(RelativeLayout.TRUE, lb.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, lb.getRule(RelativeLayout.CENTER_HORIZONTAL));
        // At 320 dp and dxCenter 0.1, the margin is the centred position plus a tenth of the
        // screen width; the next argument, 0.05, becomes a bottom margin of 5 percent of that
        // width.
        assertEquals((int) ((dm.widthPixels - 320 * dm.density) / 2f + 0.1f * dm.widthPixels), lb.leftMargin);
        assertEquals((int) (0.05f * dm.widthPixels), lb.bottomMargin);
    }

    @Test
    public void nativeAdSitsAtItsPixelRectangle() {
        ads.loadNt("nt", GameHost.ID);
        host.idle(10);
        // showNt takes pixel values: left 10, top 20, width 300 and height 100 become the margins
        // and size unchanged.
        assertTrue(ads.showNt("nt", 0, 10, 20, 300, 100, 15));
        host.idle(10);
        View view = ads.nativeAd.get("nt")._nativeViewShow;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 100), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        // Each event is cut before the unit id, keeping the name, type and placement.
        assertEquals(Arrays.asList("onShowed 10 nt", "onImpresstion 10 nt", "onPaidEvent 10 nt"),
                host.events("onShowed", "onImpresstion", "onPaidEvent").stream().map(e -> e.substring(0, e.indexOf(" ca-"))).collect(Collectors.toList()));
        ads.destroyNt();
        assertNull(ads.nativeAd.get("nt").parentView);
    }
}
