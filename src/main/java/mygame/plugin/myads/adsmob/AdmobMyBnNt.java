/*
 * Loads an AdMob native ad and shows it as a banner strip laid over the activity's content,
 * replacing the shown ad with a fresh one while showing is on. load and refresh request an ad
 * through doLoad, whose loader callback parks the result in nativeLoaded. show, or the loader
 * itself once show has been called, moves that ad into nativeCurrShow, builds its view with
 * addView and populateNativeAdView, and places it with layout params derived from pos, width,
 * maxH, dxCenter and dy. The isLoading and isLoaded flags gate every new request, and a posted
 * Handler timer drives periodic reloads. All events are reported to the shared AdsAdmobMy
 * callback.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import mygame.unity.plugin.R;

public class AdmobMyBnNt {
    private Activity activity;
    private boolean iPad;
    private AdsAdmobMy mCb;

    /**
     * Both flags block load and refresh. isLoaded is cleared on impression, on load failure, on
     * destroy and when the activity is gone, so a replacement is fetched only after the current
     * pending ad has been seen or has failed.
     */
    private boolean isLoading = false;
    private boolean isLoaded = false;
    boolean isShow = false;
    private float dxCenter = 0f;
    private float dy = 0f;
    private int pos = 0;
    /**
     * Width in dp; the default and any value under 320 give a full-width strip when the layout is
     * computed.
     */
    private float width = -2f;
    /**
     * Height in dp; values under 50 fall back to 60dp, or 100dp when iPad is set.
     */
    private int maxH = -2;
    /**
     * Last computed banner height in pixels, -1 until a layout or populateNativeAdView computes
     * it; it also sizes the icon column.
     */
    private int hBninPx = -1;
    private int orient = 0;
    String adUnitId = "";
    String adNet = "";
    private String placement;
    /**
     * An ad moves from nativeLoaded to nativeCurrShow when promoted, and nativeLoaded is nulled,
     * so each NativeAd sits in only one slot and is destroyed from there.
     */
    NativeAd nativeLoaded = null;
    NativeAd nativeCurrShow = null;
    NativeAdView nativeViewShow = null;
    VideoController vcControlCurrShow = null;
    /**
     * tShow is the wall-clock time in milliseconds when addView attached the latest view.
     */
    long tShow = 0;
    long dtShow = 0;

    public AdmobMyBnNt(Activity activity, String placement, boolean iPad, AdsAdmobMy cb) {
        this.activity = activity;
        this.iPad = iPad;
        this.mCb = cb;
        this.placement = placement;
    }

    /**
     * Destroys any pending ad that was never shown before starting the new request, so at most one
     * pending ad is held. Video starts muted with custom controls, and landscape media is
     * requested.
     */
    private void doLoad(String adsId) {
        AdsAdmobMy.log("bnnt " + placement + " doLoad=" + adsId);
        if (nativeLoaded != null) {
            vcControlCurrShow = null;
            nativeLoaded.destroy();
            nativeLoaded = null;
        }
        adUnitId = adsId;

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true)
                .setCustomControlsRequested(true).build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE);
        adOptions.setVideoOptions(videoOptions);

        AdLoader adLoader = new AdLoader.Builder(activity, adsId).forNativeAd(nativeAd -> {
            // An ad that arrives after the activity is destroyed is dropped and the flags reset,
            // so a later load can start; no callback is reported.
            if (activity != null && activity.isDestroyed()) {
                vcControlCurrShow = null;
                nativeAd.destroy();
                isLoading = false;
                isLoaded = false;
                nativeLoaded = null;
                return;
            }
            adNet = AdsAdmobMy.getNetAd(nativeAd.getResponseInfo());
            AdsAdmobMy.log("bnnt " + placement + " onloaded isShow=" + isShow + ", me=" + adNet);
            isLoading = false;
            isLoaded = true;
            nativeLoaded = nativeAd;
            adUnitId = adsId;
            mCb.onLoaded(10, placement, adsId, adNet);

            nativeLoaded.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdsAdmobMy.log("bnnt " + placement + " onPaidEvent="
                            + adValue.getValueMicros()
                            + "-" + adValue.getCurrencyCode());
                    AdsAdmobMy.getNetAd(nativeAd.getResponseInfo());
                    // The micros value is multiplied by 1000 before reporting, so 2500 micros is
                    // passed as 2500000.
                    mCb.onPaidEvent(10, placement, adUnitId, adNet, adValue.getPrecisionType(),
                            adValue.getCurrencyCode(), adValue.getValueMicros() * 1000L);
                }
            });

            // While showing, the new ad replaces the shown one at once, and waitRefresh(0)
            // schedules the next reload after timeRefresh seconds.
            if (isShow) {
                refreshWhenLoadNew();
                waitRefresh(0);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsAdmobMy.log("bnnt " + placement + " onload fail="
                        + loadAdError.getCode() + "-" + loadAdError.getMessage());
                isLoading = false;
                isLoaded = false;
                nativeLoaded = null;
                mCb.onLoadFail(10, placement, adsId, loadAdError.getCode() + "-" + loadAdError.getMessage());
                // A tRefresh value above 30 sets a longer retry delay: with timeRefresh 15 the
                // retry comes after 31 seconds, with timeRefresh 45 after 45 seconds.
                if (isShow) {
                    waitRefresh(31);
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                AdsAdmobMy.log("bnnt " + placement + " onAdOpened");
            }

            @Override
            public void onAdImpression() {
                AdsAdmobMy.log("bnnt " + placement + " onAdImpression");
                mCb.onImpresstion(10, placement, adUnitId, adNet);
                // refresh returns while isLoaded is true, so clearing it here lets the next timer
                // fetch a replacement.
                isLoaded = false;
            }

            @Override
            public void onAdSwipeGestureClicked() {
                AdsAdmobMy.log("bnnt " + placement + " onAdSwipeGestureClicked");
            }

            @Override
            public void onAdClicked() {
                AdsAdmobMy.log("bnnt " + placement + " onAdClicked");
                mCb.onClick(10, placement, adUnitId, adNet);
            }

            @Override
            public void onAdClosed() {
                AdsAdmobMy.log("bnnt " + placement + " onAdClosed");
            }
        }).withNativeAdOptions(adOptions.build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void load(String adsId) {
        AdsAdmobMy.log("bnnt " + placement + " load id=" + adsId + ", ipd=" + iPad);
        // Rejects a null id or one shorter than three characters and reports a failure with an
        // empty id.
        if (adsId == null || adsId.length() < 3) {
            AdsAdmobMy.log("bnnt " + placement + " load id not correct");
            mCb.onLoadFail(10, placement, "", "No ads id");
            return;
        }
        // A pending request, or a loaded ad not yet seen, makes this call a no-op.
        if (isLoading || isLoaded) {
            if (isLoading) AdsAdmobMy.log("bnnt " + placement + " isloading");
            return;
        }
        isLoading = true;
        doLoad(adsId);
    }

    /**
     * flagRefresh is 1 while a delayed refresh is posted, so only one timer is pending at a time;
     * timeRefresh is in seconds and is set by show.
     */
    int flagRefresh = 0;
    int timeRefresh = 15;

    /**
     * A negative tRefresh refreshes at once. Otherwise the delay is timeRefresh when tRefresh is
     * 30 or less, else the larger of tRefresh and timeRefresh, provided no timer is already
     * pending.
     */
    void waitRefresh(int tRefresh) {
        if (tRefresh < 0) refresh();
        else if (flagRefresh == 0) {
            int t = (tRefresh <= 30) ? timeRefresh : (timeRefresh > 30 ? timeRefresh : tRefresh);
            // A Handler built with no arguments binds to the calling thread's Looper, so this must
            // run on a thread that has one, such as the UI thread.
            flagRefresh = 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagRefresh = 0;
                    refresh();
                }
            }, t * 1000L);
        }
    }

    void refresh() {
        AdsAdmobMy.log("bnnt " + placement + " refresh id=" + adUnitId);
        // Needs the id stored by an earlier doLoad; ids of three characters or fewer are ignored
        // here.
        if (adUnitId == null || adUnitId.length() <= 3) return;
        if (isLoading || isLoaded) {
            if (isLoading) AdsAdmobMy.log("bnnt " + placement + " isloading");
            return;
        }
        isLoading = true;
        doLoad(adUnitId);
    }

    /**
     * Stores the placement settings, promotes any pending ad and makes the container visible. It
     * returns true only when an ad is on screen.
     */
    public boolean show(int pos, int orient, float w, int maxH, float dx, float dy, int trefresh) {
        AdsAdmobMy.log("bnnt " + placement + " doShow pos=" + pos + ", w=" + w + ", dx=" + dx + ", dy=" + dy);
        isShow = true;
        this.orient = orient;
        this.width = w;
        this.dxCenter = dx;
        this.dy = dy;
        this.maxH = maxH;
        this.timeRefresh = trefresh;
        boolean relayout = true; // the shown view is laid out again with these settings
        this.pos = pos;

        // -1 means no fresh ad was promoted, so waitRefresh asks for one immediately; 0 means a
        // fresh ad went up and the next reload waits timeRefresh seconds.
        int tRefresh = -1;
        if (nativeLoaded != null) {
            if (nativeCurrShow != null) {
                if (parentView != null) parentView.removeAllViews();
                vcControlCurrShow = null;
                nativeCurrShow.destroy();
                nativeCurrShow = null;
            }
            nativeCurrShow = nativeLoaded;
            nativeLoaded = null;
            addView(nativeCurrShow);
            tRefresh = 0;
            // The new view already has params from createLayoutBanner built with the current
            // settings, so changePos is skipped.
            relayout = false;
        }
        if (nativeCurrShow != null) {
            mCb.onShowed(10, placement, adUnitId, nativeCurrShow.getResponseInfo().getMediationAdapterClassName());
            // When the already shown view is reused, only its layout params are rewritten for the
            // new settings.
            if (relayout) changePos();
            parentView.setVisibility(View.VISIBLE);
            // Raising the container keeps the banner above content added to the activity later.
            parentView.getParent().bringChildToFront(parentView);
            waitRefresh(tRefresh);
            return true;
        }
        return false;
    }

    ViewGroup parentView;

    /**
     * Creates the full-screen RelativeLayout container once and adds it to the activity. Each call
     * inflates a new NativeAdView, so callers clear the container first when replacing an ad.
     */
    void addView(NativeAd nativeAd) {
        if (nativeAd == null) return;
        if (parentView == null) {
            parentView = new RelativeLayout(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(parentView, params);
        }
        nativeViewShow = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner, null);
        // This runs before createLayoutBanner, so on the first show hBninPx is still -1 and
        // populateNativeAdView computes it itself.
        populateNativeAdView(nativeAd, nativeViewShow);

        parentView.addView(nativeViewShow, createLayoutBanner());
        parentView.getParent().bringChildToFront(parentView);
        tShow = System.currentTimeMillis();
    }

    /**
     * Rewrites the existing view's params with the same rules as createLayoutBanner; the two must
     * stay in step.
     */
    void changePos() {
        if (nativeViewShow == null) return;
        AdsAdmobMy.log("bnnt " + placement + " changePos pos=" + pos + ", w=" + width + ", dx=" + dxCenter + ", dy=" + dy);
        final DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // With density 2.75 a phone gets 165px, and maxH 80 overrides that to 220px.
        int h = iPad ? (int) (100f * dm.density) : (int) (60f * dm.density);
        h = maxH >= 50 ? (int) (maxH * dm.density) : h;
        int w = width < 320 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (width * dm.density);

        RelativeLayout.LayoutParams lb = (RelativeLayout.LayoutParams) nativeViewShow.getLayoutParams();
        lb.width = w;
        lb.height = h;
        hBninPx = h;
        if (pos == 0) {
            lb.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lb.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lb.topMargin = 0;
        } else if (pos == 1) {
            lb.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lb.bottomMargin = 0;
        }
        // The strip is centred when dxCenter is near zero or it is full width (width under
        // 320dp). Otherwise leftMargin is the centred offset plus dxCenter times the screen width:
        // on a 1080px screen at density 3 with width 320, (1080-960)/2 = 60, and dxCenter 0.1 adds
        // 108, giving 168.
        if ((-0.0001 <= dxCenter && dxCenter <= 0.0001) || (width < 320)) {
            lb.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            lb.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lb.leftMargin = (int) ((dm.widthPixels - width * dm.density) / 2f + dxCenter * dm.widthPixels);
        }
        // dy is a fraction of the screen width, not the height. It becomes the top margin for pos
        // 0 and the bottom margin otherwise: dy 0.05 on 1080px gives 54px.
        if (dy >= 0.0001) {
            if (pos == 0) {
                lb.topMargin = (int) (dy * dm.widthPixels);
            } else lb.bottomMargin = (int) (dy * dm.widthPixels);
        }
        nativeViewShow.setLayoutParams(lb);
    }

    /**
     * Builds new params for a freshly inflated view using the same height, width, alignment and
     * margin rules as changePos.
     */
    RelativeLayout.LayoutParams createLayoutBanner() {
        AdsAdmobMy.log("bnnt " + placement + " createLayoutBanner pos=" + pos + ", w=" + width + ", dx=" + dxCenter + ", dy=" + dy);
        final DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        int h = iPad ? (int) (100f * dm.density) : (int) (60f * dm.density);
        h = maxH >= 50 ? (int) (maxH * dm.density) : h;
        int w = width < 320 ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (width * dm.density);
        hBninPx = h;

        RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(w, h);
        if (pos == 0) {
            lb.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lb.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lb.topMargin = 0;
        } else if (pos == 1) {
            lb.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lb.bottomMargin = 0;
        }
        if ((-0.0001 <= dxCenter && dxCenter <= 0.0001) || (width < 320)) {
            lb.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            lb.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lb.leftMargin = (int) ((dm.widthPixels - width * dm.density) / 2f + dxCenter * dm.widthPixels);
        }
        if (dy >= 0.0001) {
            if (pos == 0) {
                lb.topMargin = (int) (dy * dm.widthPixels);
            } else lb.bottomMargin = (int) (dy * dm.widthPixels);
        }
        return lb;
    }

    /**
     * Binds assets to one of two layouts: a MediaView when isShowMediaBnnt is set, otherwise an
     * icon whose column width equals the banner height, making it square.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if (mCb.isShowMediaBnnt) {
            MediaView mediaView = adView.findViewById(R.id.bnnt_media);
            adView.setMediaView(mediaView);
            adView.findViewById(R.id.bnnt_icon).setVisibility(View.GONE);
        } else {
            adView.findViewById(R.id.bnnt_media).setVisibility(View.GONE);
            adView.setIconView(adView.findViewById(R.id.bnnt_icon));
            // Uses the same height formula as the layout methods, so the icon column matches the
            // strip height.
            if (hBninPx <= 0) {
                final DisplayMetrics dm = new DisplayMetrics();
                this.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                hBninPx = iPad ? (int) (100f * dm.density) : (int) (60f * dm.density);
                hBninPx = maxH >= 50 ? (int) (maxH * dm.density) : hBninPx;
            }
            View b = adView.findViewById(R.id.bnnt_lo_media);
            ViewGroup.LayoutParams lp = b.getLayoutParams();
            lp.width = hBninPx;
            b.setLayoutParams(lp);
        }
        adView.setHeadlineView(adView.findViewById(R.id.bnnt_headline));
        adView.setBodyView(adView.findViewById(R.id.bnnt_body));
        adView.setCallToActionView(adView.findViewById(R.id.bnnt_call_to_action));
        // Some assets are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (mCb.isShowMediaBnnt) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (!mCb.isShowMediaBnnt) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        // The view is registered with the ad only after its assets are bound.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent() != null ? nativeAd.getMediaContent().getVideoController() : null;
        // Only one video controller is tracked. The previous one is stopped so two videos never
        // play together, and the new one is kept so doHide can stop it.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            if (vcControlCurrShow != null) vcControlCurrShow.stop();
            vcControlCurrShow = vc;
            vc.mute(true);
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        } else {
            vcControlCurrShow = null;
        }
    }

    /**
     * Swaps a newly loaded ad into the container without touching the stored layout. onShowed
     * fires only when no previous view was removed, so the first display is reported here but a
     * swap is not.
     */
    private void refreshWhenLoadNew() {
        AdsAdmobMy.log("bnnt " + placement + " refreshWhenLoadNew");
        boolean notifyShow = true;
        if (nativeLoaded != null) {
            if (nativeCurrShow != null) {
                if (parentView != null) {
                    parentView.removeAllViews();
                    notifyShow = false;
                }
                vcControlCurrShow = null;
                nativeCurrShow.destroy();
            }
            nativeCurrShow = nativeLoaded;
            nativeLoaded = null;
            addView(nativeCurrShow);
        }
        if (nativeCurrShow != null) {
            if (notifyShow)
                mCb.onShowed(10, placement, adUnitId, nativeCurrShow.getResponseInfo().getMediationAdapterClassName());
            parentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the container but keeps the ads and views. Clearing isShow stops the loader from
     * swapping ads in, though a pending timer still calls refresh and the result waits in
     * nativeLoaded.
     */
    public void doHide() {
        AdsAdmobMy.log("bnnt " + placement + " hide");
        isShow = false;
        if (parentView != null) parentView.setVisibility(View.INVISIBLE);
        if (vcControlCurrShow != null) vcControlCurrShow.stop();
    }

    /**
     * Hides the strip, destroys its ads and removes its container; clearing adUnitId stops a
     * pending refresh timer from loading again, so the next load starts afresh.
     */
    public void doDestroy() {
        doHide();
        if (nativeCurrShow != null) nativeCurrShow.destroy();
        if (nativeLoaded != null) nativeLoaded.destroy();
        nativeCurrShow = nativeLoaded = null;
        nativeViewShow = null;
        vcControlCurrShow = null;
        isLoaded = false;
        adUnitId = "";
        if (parentView != null) ((ViewGroup) parentView.getParent()).removeView(parentView);
        parentView = null;
    }

    /**
     * True once any view has been inflated; it stays true after hiding, as only doDestroy clears
     * nativeViewShow.
     */
    public boolean isAd4Show() {
        return nativeViewShow != null;
    }
}
