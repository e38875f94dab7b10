/*
 * Loads an AdMob banner for one placement and keeps it over the activity's content. load builds
 * the AdView and its listener once, then sends a request; the listener clears isLoading, sets
 * isLoaded and reports each event to AdsAdmobMy. show stores its placement arguments and isShow
 * before laying anything out, so a show that finds no AdView or comes before the load is replayed
 * with the same arguments from onAdLoaded. doHide clears isShow and hides the container. doDestroy
 * also destroys the AdView and resets the load flags, so the next load starts over.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner for one placement, reported with its type: 0 a banner as wide as the screen (taller on a
 * tablet), 1 the same banner asked for as collapsible, 2 a medium rectangle. The AdView is laid over
 * the activity's content the way AdmobMyBnNt lays its strip.
 */
public class AdmobMyBanner {
    private Activity activity;
    private int type;
    private String placement;
    private boolean iPad;
    private AdsAdmobMy mCb;
    /**
     * Set by show and cleared by doHide; while it is true, every onAdLoaded reruns show.
     */
    boolean isShow = false;
    private boolean isLoading = false;
    private boolean isLoaded = false;
    /**
     * 0 anchors the banner to the top of the screen, and any other value anchors it to the bottom.
     */
    private int pos = 1;
    private int orient = 0;
    private float x = 0f;
    private int y = 0;
    private float dxCenter = 0f;
    private float dyCenter = 0f;
    /**
     * Replaced on each load, so callbacks report the latest id.
     */
    String adUnitId = "";
    String adNet = "";
    AdView adView = null;
    ViewGroup parentView;

    public AdmobMyBanner(Activity activity, int type, String placement, boolean iPad, AdsAdmobMy cb) {
        this.activity = activity;
        this.type = type;
        this.placement = placement;
        this.iPad = iPad;
        this.mCb = cb;
    }

    public void load(String id) {
        AdsAdmobMy.log("bn " + placement + " load type=" + type + ", id=" + id);
        // A load while one is in flight is dropped, even one with another id; onAdLoaded,
        // onAdFailedToLoad and doDestroy clear isLoading.
        if (isLoading) {
            AdsAdmobMy.log("bn " + placement + " isloading");
            return;
        }
        isLoading = true;
        adUnitId = id;
        // The AdView and its listeners are made once and reused by later loads until doDestroy
        // drops them.
        if (adView == null) {
            final DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            adView = new AdView(activity);
            // The width is the real screen width in dp, so 1080 px at density 2.75 gives 392 dp;
            // the height is 90 dp with iPad set, else 50.
            adView.setAdSize(type == 2 ? AdSize.MEDIUM_RECTANGLE : new AdSize((int) (dm.widthPixels / dm.density), iPad ? 90 : 50));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdsAdmobMy.log("bn " + placement + " onload fail=" + loadAdError.getCode() + "-" + loadAdError.getMessage());
                    isLoading = false;
                    mCb.onLoadFail(type, placement, adUnitId, loadAdError.getCode() + "-" + loadAdError.getMessage());
                }
                @Override
                public void onAdLoaded() {
                    adNet = AdsAdmobMy.getNetAd(adView.getResponseInfo());
                    AdsAdmobMy.log("bn " + placement + " onloaded isShow=" + isShow + ", me=" + adNet);
                    isLoading = false;
                    isLoaded = true;
                    mCb.onLoaded(type, placement, adUnitId, adNet);
                    // Replays the last show with its stored arguments, which also sends onShowed
                    // now that isLoaded is true.
                    if (isShow) show(pos, orient, x, y, dxCenter, dyCenter);
                }
                @Override
                public void onAdImpression() {
                    AdsAdmobMy.log("bn " + placement + " onAdImpression");
                    mCb.onImpresstion(type, placement, adUnitId, adNet);
                }
                @Override
                public void onAdClicked() {
                    AdsAdmobMy.log("bn " + placement + " onAdClicked");
                    mCb.onClick(type, placement, adUnitId, adNet);
                }
            });
            // The paid value is sent as getValueMicros times 1000, so 2500 goes out as 2500000.
            adView.setOnPaidEventListener(adValue -> mCb.onPaidEvent(type, placement, adUnitId, adNet,
                    adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros() * 1000L));
        }
        adView.setAdUnitId(id);
        AdRequest.Builder request = new AdRequest.Builder();
        if (type == 1) {
            Bundle extras = new Bundle();
            // Uses pos from the last show, so before any show a collapsible banner asks for
            // bottom.
            extras.putString("collapsible", pos == 0 ? "top" : "bottom");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adView.loadAd(request.build());
    }

    /**
     * Places the AdView (x and y as the strip takes its width and height, the ad's own size when
     * they are under 320 and 50) and shows it; onShowed comes now when an ad is loaded, else on load.
     * A show issued before the ad has loaded is kept and done when it arrives.
     */
    public void show(int pos, int orient, float x, int y, float dxCenter, float dyCenter) {
        AdsAdmobMy.log("bn " + placement + " doShow pos=" + pos + ", x=" + x + ", y=" + y + ", dx=" + dxCenter + ", dy=" + dyCenter);
        isShow = true;
        this.pos = pos;
        this.orient = orient;
        this.x = x;
        this.y = y;
        this.dxCenter = dxCenter;
        this.dyCenter = dyCenter;
        // Without an AdView only the arguments are kept; onAdLoaded shows them once a later load
        // creates and loads one.
        if (adView == null) return;
        // One full-size RelativeLayout per banner is added over the content on the first show and
        // reused afterwards.
        if (parentView == null) {
            parentView = new RelativeLayout(activity);
            activity.addContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The AdView is added only when it is not attached, so repeated shows change only its
        // layout.
        if (adView.getParent() == null) parentView.addView(adView);
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // An x under 320 wraps the ad, otherwise the width is x dp, so 360 at density 3 is 1080
        // px. A y below 50 wraps the height, otherwise it is y dp.
        int w = x < 320 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (x * dm.density);
        int h = y >= 50 ? (int) (y * dm.density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(w, h);
        lb.addRule(pos == 0 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The banner is centred when dxCenter is about 0 or w is WRAP_CONTENT, which is negative.
        // Otherwise leftMargin is the centring offset plus dxCenter screen widths: width 1080, w
        // 960 and dxCenter 0.05 give 60 + 54 = 114.
        if ((-0.0001 <= dxCenter && dxCenter <= 0.0001) || w < 0) {
            lb.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            lb.leftMargin = (int) ((dm.widthPixels - w) / 2f + dxCenter * dm.widthPixels);
        }
        // A dyCenter of at least 0.0001 sets the margin from the anchored edge, scaled by screen
        // width, not height: 0.1 on 1080 px is 108. Zero or negative values leave no margin.
        if (dyCenter >= 0.0001) {
            if (pos == 0) lb.topMargin = (int) (dyCenter * dm.widthPixels);
            else lb.bottomMargin = (int) (dyCenter * dm.widthPixels);
        }
        adView.setLayoutParams(lb);
        parentView.setVisibility(View.VISIBLE);
        // Raises the container above views added to the content frame after it.
        parentView.getParent().bringChildToFront(parentView);
        // onShowed comes only with a loaded ad; otherwise it comes when onAdLoaded replays this
        // show.
        if (isLoaded) mCb.onShowed(type, placement, adUnitId, adNet);
    }

    public boolean isAd4Show() {
        return isLoaded;
    }

    /**
     * INVISIBLE keeps the container in the layout, and clearing isShow stops a load that completes
     * later from showing the banner.
     */
    public void doHide() {
        AdsAdmobMy.log("bn " + placement + " hide");
        isShow = false;
        if (parentView != null) parentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides and destroys the AdView; the next load makes a new one.
     */
    public void doDestroy() {
        AdsAdmobMy.log("bn " + placement + " destroy");
        doHide();
        if (adView == null) return;
        // onDesTroyAd is sent only when an AdView existed, and doHide has already cleared isShow.
        if (parentView != null) parentView.removeView(adView);
        adView.destroy();
        adView = null;
        isLoading = false;
        isLoaded = false;
        mCb.onDesTroyAd(type, placement, adUnitId);
    }
}
