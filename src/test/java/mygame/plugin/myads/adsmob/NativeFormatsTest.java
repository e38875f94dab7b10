/*
 * Tests the native formats under Robolectric: collapsible native ads, collapsible rectangles, and
 * native ads shown full screen. The tests check which views are visible and compare the recorded
 * callbacks. JUnit builds a new instance for each test, so the field initializers give each test
 * its own GameHost. Format numbers are 8 native full, 9 ic, 11 native collapse and 12 rect.
 */
package mygame.plugin.myads.adsmob;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

import mygame.unity.plugin.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeFormatsTest {
    GameHost host = new GameHost();
    AdsAdmobMy ads = host.ads;

    /**
     * Expanded means the ntcl_collapse view in the ad's layout is VISIBLE. Rectangles are passed
     * in too, since AdmobMyRectCollapse must extend AdmobMyNativeCollapse.
     */
    static boolean expanded(AdmobMyNativeCollapse ad) {
        return ad.nativeView.findViewById(R.id.ntcl_collapse).getVisibility() == View.VISIBLE;
    }

    @Test
    public void nativeCollapseShowsExpandedAndCollapsesByButtonAndByItself() {
        ads.loadNativeCl("ntcl", GameHost.ID, 1);
        host.idle(10);
        assertTrue(ads.showNativeCl("ntcl", 1, 0, 0, false, false));
        host.idle(10);
        AdmobMyNativeCollapse ad = ads.nativeCollapse.get("ntcl");
        assertTrue(expanded(ad));
        assertEquals(View.VISIBLE, ad.nativeView.findViewById(R.id.bnnt_media).getVisibility());
        // Each event is cut at " ntcl", so only the name and format number are compared.
        assertEquals(Arrays.asList("onLoaded 11", "onShowed 11", "onImpresstion 11", "onPaidEvent 11"),
                host.events.stream().map(e -> e.substring(0, e.indexOf(" ntcl"))).collect(Collectors.toList()));
        // Tapping the collapse control collapses the ad and sets the media to GONE.
        ad.nativeView.findViewById(R.id.ntcl_collapse).performClick();
        assertFalse(expanded(ad));
        assertEquals(View.GONE, ad.nativeView.findViewById(R.id.bnnt_media).getVisibility());

        // Shown again with its fifth argument true: the ad is expanded at 4900 ms and collapses by
        // itself by 5100 ms.
        ads.showNativeCl("ntcl", 0, 0, 0, true, false);
        host.idle(4900);
        assertTrue(expanded(ad));
        host.idle(200);
        assertFalse(expanded(ad));
        ads.hideNativeCl();
        // Hiding sets the parent to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ad.parentView.getVisibility());
    }

    @Test
    public void showNativeClOnAnUnknownPlacementRegistersItAndReturnsFalse() {
        // An unknown placement still gets an entry, but no parent view yet.
        assertFalse(ads.showNativeCl("new", 1, 0, 0, false, false));
        AdmobMyNativeCollapse registered = ads.nativeCollapse.get("new");
        assertNull(registered.parentView);
        ads.loadNativeCl("new", GameHost.ID, 0);
        host.idle(10);
        // The later load fills the same object (checked with ==), so it is ready to show.
        assertTrue(ads.nativeCollapse.get("new") == registered && registered.isAd4Show());
    }

    @Test
    public void aClickOnOneNativeCollapseCollapsesTheOthersOnly() {
        for (String placement : new String[]{"a", "b"}) {
            ads.loadNativeCl(placement, GameHost.ID, 0);
            host.idle(10);
            ads.showNativeCl(placement, 1, 0, 0, false, false);
        }
        AdmobMyNativeCollapse a = ads.nativeCollapse.get("a"), b = ads.nativeCollapse.get("b");
        // a's media is expected to be GONE already, after b was shown.
        assertEquals(View.GONE, a.nativeView.findViewById(R.id.bnnt_media).getVisibility());
        a.nativeView.findViewById(R.id.ntcl_collapse).performClick();
        // Tapping the collapse control is not an ad click, so no onClick is recorded.
        assertTrue(host.events("onClick").isEmpty());
        b.nativeView.findViewById(R.id.bnnt_call_to_action).performClick();
        host.idle(10);
        assertTrue(expanded(b));
        assertFalse(expanded(a));
        // b's call-to-action tap expands b, leaves a collapsed and counts one click.
        assertEquals(1, host.events("onClick 11 b").size());
    }

    @Test
    public void aRectangleShownBeforeItsLoadAppearsWhenTheAdArrives() {
        // Returns false because nothing is loaded yet, but the request is kept: the load below
        // shows the rectangle at once, with onShowed right after onLoaded.
        assertFalse(ads.showRectCl("rect", 1, 320, 0, false));
        ads.loadRectCl("rect", GameHost.ID, 1);
        host.idle(10);
        AdmobMyRectCollapse rect = ads.rectCollapse.get("rect");
        assertEquals(View.VISIBLE, rect.parentView.getVisibility());
        assertEquals(Arrays.asList("onLoaded 12 rect", "onShowed 12 rect"),
                host.events("onLoaded", "onShowed").stream().map(e -> e.substring(0, e.indexOf(" ca-"))).collect(Collectors.toList()));
        // A tap on the headline expands the rectangle.
        rect.nativeView.findViewById(R.id.bnnt_headline).performClick();
        assertTrue(expanded(rect));
        ads.hideRectCl();
        assertEquals(View.INVISIBLE, rect.parentView.getVisibility());
    }

    @Test
    public void nativeFullClosesWithOnDismissedAndCanLoadAgain() {
        ads.loadNativeFull("full", GameHost.ID);
        ads.loadNativeIcFull("ic", GameHost.ID);
        host.idle(10);
        assertTrue(ads.showNativeFull("full", false, 1, 0));
        host.tapInDialog("Close");
        // A 2000 ms delay: not shown at 1900 ms, and shown by 2100 ms.
        assertTrue(ads.showNativeIcFull("ic", false, 1, 2000));
        host.idle(1900);
        assertEquals(1, host.events("onShowed").size());
        host.idle(200);
        // Reaches the dialog's layout through the "Test ad" text. Its media view is GONE in this
        // format.
        assertEquals(View.GONE, GameHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Test ad")
                .getRootView().findViewById(R.id.bnnt_media).getVisibility());
        host.tapInDialog("Close");
        // Events are cut before the ad unit id, which begins with "ca-".
        assertEquals(Arrays.asList("onShowed 8 full", "onDismissed 8 full", "onShowed 9 ic", "onDismissed 9 ic"),
                host.events("onShowed", "onDismissed").stream().map(e -> e.substring(0, e.indexOf(" ca-"))).collect(Collectors.toList()));
        // A dismissed native full ad cannot be shown again until it is loaded again.
        assertFalse(ads.showNativeFull("full", false, 1, 0));
        ads.loadNativeFull("full", GameHost.ID);
        host.idle(10);
        assertTrue(ads.showNativeFull("full", false, 1, 0));
    }
}
