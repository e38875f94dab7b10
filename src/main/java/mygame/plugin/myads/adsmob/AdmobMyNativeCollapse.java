/*
 * Loads one native ad for a placement and shows it in a full-screen RelativeLayout added over the
 * activity content. The ad first appears expanded, and collapse then reduces it to its text and
 * icon strip. show stores its position, width and offset and sets isShow even when there is no ad
 * yet. When load's result arrives, it repeats show with those stored values, and hide clears
 * isShow so that a late load stays hidden. Each show inflates a fresh view into the same parent,
 * and populateNativeAdView binds the ad to it; AdmobMyNativeFull reuses that binder.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import mygame.unity.plugin.R;

/**
 * Native collapse for one placement, reported with type code 11 (adType): the ad is shown expanded
 * (templateType 0 the icon strip, any other with media) under a collapse button that shrinks it to
 * the strip. A click on it collapses the other native collapses. A show issued before the ad has
 * loaded is kept and done when it arrives.
 */
public class AdmobMyNativeCollapse {
    Activity activity;
    AdsAdmobMy mCb;
    String placement;
    int adType = 11;
    boolean isLoading = false;
    boolean isShow = false;
    int templateType = 0;
    String adUnitId = "";
    String adNet = "";
    NativeAd nativeAd = null;
    NativeAdView nativeView = null;
    ViewGroup parentView;
    private int pos = 1;
    private int offset = 0;
    private float dxCenter = 0f;
    private boolean autoClose = false;
    private boolean autoSize = false;

    public AdmobMyNativeCollapse(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        this.placement = placement;
        mCb = adCb;
    }

    public void load(String id, int templateType) {
        AdsAdmobMy.log("ntcl " + placement + " load id=" + id + ", template=" + templateType);
        // Only the in-flight request is guarded: a call made while an ad is already loaded
        // requests another, and the new ad replaces the old one.
        if (isLoading) {
            AdsAdmobMy.log("ntcl " + placement + " isloading");
            return;
        }
        isLoading = true;
        this.templateType = templateType;
        new AdLoader.Builder(activity, id).forNativeAd(ad -> {
            isLoading = false;
            // An ad that arrives after the activity is gone is destroyed unused; isLoading was
            // cleared first, so a later load can still run.
            if (activity.isDestroyed()) {
                ad.destroy();
                return;
            }
            adNet = AdsAdmobMy.getNetAd(ad.getResponseInfo());
            AdsAdmobMy.log("ntcl " + placement + " onloaded isShow=" + isShow + ", me=" + adNet);
            // The previous ad is destroyed before the new one takes its place, so only one ad is
            // held.
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = ad;
            adUnitId = id;
            mCb.onLoaded(adType, placement, id, adNet);
            ad.setOnPaidEventListener(adValue -> mCb.onPaidEvent(adType, placement, id, adNet,
                    adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros() * 1000L));
            if (isShow) show(pos, offset, dxCenter, autoClose, autoSize, 0, 0, "");
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdsAdmobMy.log("ntcl " + placement + " onload fail=" + loadAdError.getCode() + "-" + loadAdError.getMessage());
                isLoading = false;
                mCb.onLoadFail(adType, placement, id, loadAdError.getCode() + "-" + loadAdError.getMessage());
            }
            @Override
            public void onAdImpression() {
                AdsAdmobMy.log("ntcl " + placement + " onAdImpression");
                mCb.onImpresstion(adType, placement, adUnitId, adNet);
            }
            @Override
            public void onAdClicked() {
                AdsAdmobMy.log("ntcl " + placement + " onAdClicked");
                mCb.onClick(adType, placement, adUnitId, adNet);
                // Only code 11 asks the callback to act on the other collapses; a subclass with
                // another code, such as the rectangle with 12, only reports the click.
                if (adType == 11) mCb.afterClickNtcl(AdmobMyNativeCollapse.this);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public boolean isAd4Show() {
        return nativeAd != null;
    }

    /**
     * offset is the width in dp (under 320, or autoSize, the screen width); position 0 is the top, 1
     * the bottom; dxCenter moves it by a fraction of the screen width. rows, columns and area are
     * taken as given and not used here.
     */
    public void show(int position, int offset, float dxCenter, boolean autoClose, boolean autoSize, int rows, int columns, String area) {
        AdsAdmobMy.log("ntcl " + placement + " doShow pos=" + position + ", w=" + offset + ", dx=" + dxCenter + ", autoClose=" + autoClose);
        isShow = true;
        this.pos = position;
        this.offset = offset;
        this.dxCenter = dxCenter;
        this.autoClose = autoClose;
        this.autoSize = autoSize;
        if (nativeAd == null) return;
        // The parent is created once and covers the whole content area; removeAllViews below keeps
        // at most one ad view in it.
        if (parentView == null) {
            parentView = new RelativeLayout(activity);
            activity.addContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parentView.removeAllViews();
        nativeView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_collapse, null);
        populateNativeAdView(nativeAd, nativeView, templateType != 0);
        nativeView.findViewById(R.id.ntcl_collapse).setOnClickListener(v -> collapse());

        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Below 320 dp, or with autoSize, the ad fills the width; otherwise offset dp become
        // pixels, so 360 at density 2 gives 720 px.
        int w = (autoSize || offset < 320) ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (offset * dm.density);
        RelativeLayout.LayoutParams lb = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lb.addRule(position == 0 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // MATCH_PARENT is negative, so a full-width ad is always centred, and a dxCenter within
        // 0.0001 of zero counts as zero. Otherwise the margin starts from the centred position and
        // moves by dxCenter screen widths: with a 1080 px screen, w 720 and dxCenter 0.1, the
        // margin is (1080 - 720) / 2 + 108 = 288.
        if ((-0.0001 <= dxCenter && dxCenter <= 0.0001) || w < 0) {
            lb.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            lb.leftMargin = (int) ((dm.widthPixels - w) / 2f + dxCenter * dm.widthPixels);
        }
        parentView.addView(nativeView, lb);
        parentView.setVisibility(View.VISIBLE);
        parentView.getParent().bringChildToFront(parentView);
        mCb.onShowed(adType, placement, adUnitId, adNet);
        if (autoClose) {
            // The timer collapses only the view shown here; a later show inflates a new view, so
            // an old timer finds nativeView changed and does nothing.
            NativeAdView shown = nativeView;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (nativeView == shown) collapse();
            }, 5000);
        }
    }

    /**
     * Shrinks the shown ad to its strip: the collapse button and the media go.
     */
    void collapse() {
        // Before any show there is no view and nothing happens; after a show it hides the button
        // and the media whatever templateType was.
        if (nativeView == null) return;
        AdsAdmobMy.log("ntcl " + placement + " collapse");
        nativeView.findViewById(R.id.ntcl_collapse).setVisibility(View.GONE);
        nativeView.findViewById(R.id.bnnt_media).setVisibility(View.GONE);
    }

    public void afterClick() {
        collapse();
    }

    public void hide() {
        AdsAdmobMy.log("ntcl " + placement + " hide");
        // Clearing isShow stops a load that is still in flight from showing the ad; the ad and the
        // view are kept for the next show.
        isShow = false;
        if (parentView != null) parentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the ad to a view of native_collapse: the media when showMedia is set, else the media
     * view is gone and the icon stands alone.
     */
    static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showMedia) {
        // The layout must hold these ids with a MediaView, TextViews for the headline and body, a
        // Button for the call to action and an ImageView for the icon, or the casts throw.
        MediaView mediaView = adView.findViewById(R.id.bnnt_media);
        if (showMedia) {
            adView.setMediaView(mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        } else {
            mediaView.setVisibility(View.GONE);
        }
        adView.setHeadlineView(adView.findViewById(R.id.bnnt_headline));
        adView.setBodyView(adView.findViewById(R.id.bnnt_body));
        adView.setCallToActionView(adView.findViewById(R.id.bnnt_call_to_action));
        adView.setIconView(adView.findViewById(R.id.bnnt_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // setNativeAd comes after every asset view is set, so the ad is registered with its views
        // already in place.
        adView.setNativeAd(nativeAd);
    }
}
