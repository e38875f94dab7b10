/*
 * Loads AdMob native ads for one placement and shows them as a banner at a caller-given pixel
 * rectangle, inside a full-screen RelativeLayout added over the activity's content. load starts a
 * request through doLoad, and a successful result waits in _nativeLoaded until show or
 * refreshWhenLoadNew moves it to _nativeShow and inflates the native_banner layout for it. While
 * the placement is shown, waitRefresh schedules refresh to request the next ad, so new ads replace
 * old ones until doHide clears isShow. isLoading and isLoaded stop overlapping requests, and load,
 * failure, show, impression, click and paid events go to the AdsAdmobMy callback with ad type 10.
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import mygame.unity.plugin.R;

public class AdmobMyNt {
    private Activity activity;
    private AdsAdmobMy mCb;
    private String placement;
    private boolean iPad;
    /**
     * isLoading is true from the start of a request until one of its load callbacks runs; load and
     * refresh only request when both flags are false.
     */
    private boolean isLoading = false;
    /**
     * isLoaded is set by a successful load and cleared by that ad's impression, a failure or
     * doDestroy, so a shown ad blocks new requests until it records an impression.
     */
    private boolean isLoaded   = false;
    /**
     * Set by show and cleared by doHide; decides whether a freshly loaded ad is swapped in at once
     * and whether a failed load is retried on a timer.
     */
    boolean isShow   = false;
    /**
     * Pixel position and size from the last show call, used as the banner's top-left margins and
     * its layout width and height.
     */
    private int px = 0, py = 0, width = 100, height = 100, orient = 0;
    String adUnitId = "";
    String adNet = "";
    /**
     * _nativeLoaded holds a loaded ad not yet displayed, and _nativeShow the ad attached to
     * _nativeViewShow; each is destroyed before its slot is reused.
     */
    NativeAd _nativeLoaded = null;
    NativeAd _nativeShow = null;
    NativeAdView _nativeViewShow = null;
    VideoController _vcShow = null;
    ViewGroup parentView;
    long tShow = 0;
    long dtShow = 0;
    /**
     * 1 while a delayed refresh is posted, so waitRefresh keeps at most one timer pending.
     */
    int flagRefresh = 0;
    /**
     * Refresh period in seconds, overwritten by the time argument of each show call.
     */
    int timeRefresh = 15;
    /**
     * Callers set isLoading before calling; doLoad does not check the flags itself.
     */
    private void doLoad(final String id){
        AdsAdmobMy.log("bnnt "+placement+" doLoad="+id);
        // A waiting ad that was never shown is destroyed because the new result will overwrite
        // _nativeLoaded.
        if (_nativeLoaded != null) {
            _vcShow = null;
            _nativeLoaded.destroy();
            _nativeLoaded = null;
        }
        adUnitId = id;
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .setCustomControlsRequested(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE).setVideoOptions(videoOptions).build();
        AdLoader.Builder builder = new AdLoader.Builder(activity, id).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // If the activity was destroyed while the request ran, the ad is destroyed at once
                // and both flags are reset.
                if (activity!=null && activity.isDestroyed()) {
                    _vcShow = null;
                    nativeAd.destroy();
                    isLoading = false;
                    isLoaded = false;
                    _nativeLoaded = null;
                }else {
                    String netAd = AdsAdmobMy.getNetAd(nativeAd.getResponseInfo());
                    AdsAdmobMy.log("bnnt "+placement+" onloaded isShow="+isShow+", me="+netAd);
                    isLoading = false;
                    isLoaded = true;
                    _nativeLoaded = nativeAd;
                    adUnitId = id;
                    adNet = nativeAd.getResponseInfo().getMediationAdapterClassName();
                    mCb.onLoaded(10, placement, id, adNet);
                    _nativeLoaded.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            AdsAdmobMy.log("bnnt "+placement+" onPaidEvent="+adValue.getValueMicros()+"-"+adValue.getCurrencyCode());
                            String net = AdsAdmobMy.getNetAd(nativeAd.getResponseInfo());
                            // The value is passed as micros times 1000, so 2500 micros is reported
                            // as 2500000.
                            mCb.onPaidEvent(10, placement, adUnitId, net, adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros()*1000);
                        }
                    });
                    // When the banner is visible, the new ad replaces the shown one at once, and
                    // waitRefresh(0) schedules the next request after timeRefresh seconds.
                    if (isShow)
                    {
                        refreshWhenLoadNew();
                        waitRefresh(0);
                    }
                }
            }
        });
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final LoadAdError err) {
                AdsAdmobMy.log("bnnt "+placement+" onload fail="+err.getCode()+"-"+err.getMessage());
                isLoading = false;
                isLoaded = false;
                _nativeLoaded = null;
                mCb.onLoadFail(10, placement, id, err.getCode()+"-"+err.getMessage());
                //co hien thi
                if (isShow)
                    waitRefresh(31);
            }
            @Override
            public void onAdOpened() { AdsAdmobMy.log("bnnt "+placement+" onAdOpened"); }
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdImpression() {
                AdsAdmobMy.log("bnnt "+placement+" onAdImpression");
                mCb.onImpresstion(10, placement, adUnitId, adNet);
                // Clearing isLoaded here lets the next refresh request a replacement for the ad
                // now being seen.
                isLoaded = false;
            }
            @Override
            public void onAdSwipeGestureClicked() { AdsAdmobMy.log("bnnt "+placement+" onAdSwipeGestureClicked"); }
            @Override
            public void onAdClicked() { AdsAdmobMy.log("bnnt "+placement+" onAdClicked");
                mCb.onClick(10, placement, adUnitId, adNet); }
            @Override
            public void onAdClosed() { AdsAdmobMy.log("bnnt "+placement+" onAdClosed"); }
        }).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }
    public void load(final String id){
        AdsAdmobMy.log("bnnt "+placement+" load id="+id+", ipd="+iPad);
        // Ids shorter than 3 characters are rejected with a load-fail callback; refresh later
        // needs an id longer than 3.
        if (id==null || id.length()<3){
            AdsAdmobMy.log("bnnt "+placement+" load id not correct");
            mCb.onLoadFail(10, placement, "", "No ads id");
            return;
        }
        // When an ad is already loaded and waiting, the call does nothing and sends no callback.
        if (!isLoading && !isLoaded){
            isLoading = true;
            doLoad(id);
        }else if (isLoading){
            AdsAdmobMy.log("bnnt "+placement+" isloading");
        }
    }
    /**
     * A negative delay refreshes at once. Otherwise the delay is timeRefresh when tRefresh is at
     * most 30 or timeRefresh is above 30, else tRefresh, e.g. (0, 15) gives 15 s and (31, 15)
     * gives 31 s. A call made while a timer is pending is dropped. The no-argument Handler binds
     * to the calling thread's Looper, so this must run on such a thread.
     */
    void waitRefresh(int tRefresh){
        if (tRefresh<0) refresh();
        else if (flagRefresh==0) {
            int t = tRefresh;
            if (tRefresh<=30 || timeRefresh>30)
                t = timeRefresh;
            flagRefresh = 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagRefresh = 0;
                    refresh();
                }
            }, t*1000L);
        }
    }
    /**
     * Re-requests with the stored unit id; doDestroy empties that id, so a timer firing afterwards
     * loads nothing.
     */
    void refresh(){
        AdsAdmobMy.log("bnnt "+placement+" refresh id="+adUnitId);
        if (adUnitId!=null && adUnitId.length()>3) {
            if (!isLoading && !isLoaded) {
                isLoading = true;
                doLoad(adUnitId);
            }else if (isLoading){
                AdsAdmobMy.log("bnnt "+placement+" isloading");
            }
        }
    }
    /**
     * Returns true when an ad view is on screen. tRefresh stays -1 when no new ad was waiting, so
     * waitRefresh requests one at once; it becomes 0 when a new ad was just attached, so the next
     * request waits timeRefresh seconds. With no ad at all it returns false and starts no load.
     */
    public boolean show(int orient,int x,int y,int w,int h,int time){
        AdsAdmobMy.log("bnnt "+placement+" doShow x="+x+", y="+y+", w="+w+", h="+h);
        isShow = true;
        this.orient = orient;
        this.px = x;
        this.py = y;
        this.width = w;
        this.height = h;
        this.timeRefresh = time;
        int tRefresh = -1;
        if (_nativeLoaded!=null){//co moi
            // The old view is removed and its ad destroyed before the waiting ad takes its place.
            if (_nativeShow != null) {//dang co
                if (parentView!=null)
                    parentView.removeAllViews();
                _vcShow = null;
                _nativeShow.destroy();
                _nativeShow = null;
            }
            _nativeShow = _nativeLoaded;
            _nativeLoaded = null;
            addView(_nativeShow);
            tRefresh = 0;
        }
        if (_nativeShow!=null){
            mCb.onShowed(10, placement, adUnitId, _nativeShow.getResponseInfo().getMediationAdapterClassName());
            // parentView exists here because _nativeShow is only set just before addView, which
            // creates the container.
            parentView.setVisibility(View.VISIBLE);
            parentView.getParent().bringChildToFront(parentView);
            // addView applies the geometry only to a new view, so changePos moves an ad view that
            // was already attached to the new rectangle.
            changePos();
            waitRefresh(tRefresh);
            return true;
        }
        return false;
    }
    /**
     * Creates the full-screen container once on first use, then inflates a new NativeAdView for
     * each ad; callers empty the container first.
     */
    void addView(NativeAd nativeAd){
        if (nativeAd!=null) {
            if (parentView==null) {
                parentView = new RelativeLayout(activity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                activity.addContentView(parentView, params);
            }
            _nativeViewShow = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner, null);
            populateNativeAdView(nativeAd, _nativeViewShow);
            parentView.addView(_nativeViewShow, createLayoutBanner());
            parentView.getParent().bringChildToFront(parentView);
            // tShow records, in epoch milliseconds, when this ad view was added.
            tShow = System.currentTimeMillis();
        }
    }
    void changePos(){
        if (_nativeViewShow!=null) {
            AdsAdmobMy.log("bnnt " + placement + " changePos x=" + px + ", y=" + py + ", w=" + width + ", h=" + height);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // Reuses the view's existing params so its rules stay set; px 20 and py 100 place the
            // banner 20 px from the left and 100 px from the top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _nativeViewShow.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // The view is pinned to the top-left, and px/py become pixel margins from that corner.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.leftMargin = px;
            layoutParams.topMargin = py;
            _nativeViewShow.setLayoutParams(layoutParams);
        }
    }
    /**
     * Builds params for a new view with the same top-left rule and margins as changePos.
     */
    RelativeLayout.LayoutParams createLayoutBanner() {
        AdsAdmobMy.log("bnnt "+placement+" createLayoutBanner x="+px+", y="+py+", w="+width+", h="+height);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.leftMargin = px;
        layoutParams.topMargin = py;
        return layoutParams;
    }
    /**
     * Uses the media view or the icon depending on mCb.isShowMediaBnnt, hiding the other.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        if (mCb.isShowMediaBnnt) {
            adView.setMediaView(adView.findViewById(R.id.bnnt_media));
            adView.findViewById(R.id.bnnt_icon).setVisibility(View.GONE);
        }else{
            adView.findViewById(R.id.bnnt_media).setVisibility(View.GONE);
            adView.setIconView(adView.findViewById(R.id.bnnt_icon));
            View v = adView.findViewById(R.id.bnnt_lo_media);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // In icon mode the icon area is made as wide as the banner is tall, e.g. a 150 px high
            // banner gets a 150 px wide icon area.
            lp.width = height;
            v.setLayoutParams(lp);
        }
        adView.setHeadlineView(adView.findViewById(R.id.bnnt_headline));
        adView.setBodyView(adView.findViewById(R.id.bnnt_body));
        adView.setCallToActionView(adView.findViewById(R.id.bnnt_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (mCb.isShowMediaBnnt) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        // A missing body or call to action is made INVISIBLE, keeping its space, while a missing
        // icon is made GONE.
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
        // The ad is bound after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);
        // Any video still held from the previous ad is stopped; the new controller is muted and
        // kept in _vcShow so doHide can stop it.
        if (nativeAd.getMediaContent() != null && nativeAd.getMediaContent().hasVideoContent()) {
            VideoController vc = nativeAd.getMediaContent().getVideoController();
            if (_vcShow!=null) {
                _vcShow.stop();
                _vcShow = null;
            }
            _vcShow = vc;
            vc.mute(true);
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
                @Override
                public void onVideoEnd() { super.onVideoEnd(); }
            });
        } else {
            _vcShow = null;
        }
    }
    /**
     * Swaps a freshly loaded ad into the container while the banner is visible, keeping the
     * current geometry.
     */
    private void refreshWhenLoadNew(){
        AdsAdmobMy.log("bnnt "+placement+" refreshWhenLoadNew");
        // onShowed is reported only when no previous ad view was replaced
        int notifyShow = 1;
        if (_nativeLoaded!=null){//co moi
            if (_nativeShow != null) {//dang co
                if (parentView!=null) {
                    parentView.removeAllViews();
                    notifyShow = 0;
                }
                _vcShow = null;
                _nativeShow.destroy();
            }
            _nativeShow = _nativeLoaded;
            _nativeLoaded = null;
            addView(_nativeShow);
        }
        if (_nativeShow!=null){
            if (notifyShow==1)
                mCb.onShowed(10, placement, adUnitId, _nativeShow.getResponseInfo().getMediationAdapterClassName());
            parentView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides the container and stops video but keeps the ads; a pending timer still calls refresh,
     * and an ad loaded then stays in _nativeLoaded until the next show.
     */
    public void doHide(){
        AdsAdmobMy.log("bnnt "+placement+" hide");
        isShow = false;
        if (parentView!=null)
            parentView.setVisibility(View.INVISIBLE);
        if (_vcShow!=null)
            _vcShow.stop();
    }
    public void doDestroy(){
        doHide();
        // The ads are destroyed and the container removed; clearing adUnitId stops a pending
        // refresh timer from loading again.
        if (_nativeShow!=null) _nativeShow.destroy();
        if (_nativeLoaded!=null) _nativeLoaded.destroy();
        _nativeShow = _nativeLoaded = null;
        _nativeViewShow = null;
        _vcShow = null;
        isLoaded = false;
        adUnitId = "";
        // The container is taken off whatever view it was added to, so the next addView creates a
        // new one.
        if (parentView!=null) ((ViewGroup) parentView.getParent()).removeView(parentView);
        parentView = null;
    }
    public boolean isAd4Show(){
        // Stays true after doHide, because the inflated view is cleared only by doDestroy.
        return (_nativeViewShow!=null);
    }

    /**
     * Nothing is requested until load is called.
     */
    public AdmobMyNt(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        iPad = false;
        mCb = adCb;
        this.placement = placement;
    }
}
