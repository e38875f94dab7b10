/*
 * Loads one native ad for a placement and shows it full screen in a Dialog built from the
 * native_collapse layout, with that layout's collapse button relabelled as a close button. load
 * runs only when no request is pending and no ad is held; its result stores the ad and reports
 * onLoaded and paid events. showWithDialog takes the ad out of nativeAd and binds it with
 * AdmobMyNativeCollapse.populateNativeAdView. On dismiss it destroys the ad, clears isLoaded and
 * reports onDismissed, which lets the next load run.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import mygame.unity.plugin.R;

/**
 * Native ad shown full screen in a Dialog with a close button, reported with type code 8, or 9 for
 * the icon variant (isIc), which shows the icon in place of the media. Closing reports onDismissed
 * and allows the next load.
 */
public class AdmobMyNativeFull extends AdmobMyBaseFull {
    int orient;
    boolean isIc;
    int adType;
    String adUnitId = "";
    NativeAd nativeAd = null;

    public AdmobMyNativeFull(Activity activity, String placement, int orient, boolean isIc, AdsAdmobMy adCb) {
        this.activity = activity;
        this.placement = placement;
        this.orient = orient;
        this.isIc = isIc;
        mCb = adCb;
        // The icon variant reports 9 and shows no media; the media variant reports 8.
        adType = isIc ? 9 : 8;
    }

    public void load(String id) {
        if (isLoading || isLoaded) {
            AdsAdmobMy.log("full nt " + placement + " load=" + id + ", isLoading=" + isLoading + ", isLoaded=" + isLoaded);
            return;
        }
        AdsAdmobMy.log("full nt " + placement + " load=" + id + ", isIc=" + isIc);
        isLoading = true;
        new AdLoader.Builder(activity, id).forNativeAd(ad -> {
            isLoading = false;
            // An ad arriving after the activity is destroyed is destroyed unused and isLoaded
            // stays false, so load may be called again.
            if (activity.isDestroyed()) {
                ad.destroy();
                return;
            }
            adNet = AdsAdmobMy.getNetAd(ad.getResponseInfo());
            AdsAdmobMy.log("full nt " + placement + " onloaded=" + adNet);
            isLoaded = true;
            nativeAd = ad;
            adUnitId = id;
            mCb.onLoaded(adType, placement, id, adNet);
            ad.setOnPaidEventListener(adValue -> mCb.onPaidEvent(adType, placement, id, adNet,
                    adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros() * 1000L));
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadFail(adType, "full nt ", id, loadAdError);
            }
            @Override
            public void onAdImpression() {
                AdsAdmobMy.log("full nt " + placement + " onimpression");
                mCb.onImpresstion(adType, placement, adUnitId, adNet);
            }
            @Override
            public void onAdClicked() {
                AdsAdmobMy.log("full nt " + placement + " onclick");
                mCb.onClick(adType, placement, adUnitId, adNet);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * customSize, rows, columns and area are taken as given and not used here; delayed tells that
     * the show came from a timer.
     */
    public void showWithDialog(boolean customSize, int appOrient, boolean delayed, int rows, int columns, String area) {
        AdsAdmobMy.log("full nt " + placement + " show orient=" + appOrient + ", delayed=" + delayed);
        // A finishing activity is treated like a missing ad, and no Dialog is built.
        if (nativeAd == null || activity.isFinishing()) {
            mCb.onShowFail(adType, placement, adUnitId, adNet, "nativeAd null");
            return;
        }
        NativeAd ad = nativeAd;
        // Clearing nativeAd makes a second show fail instead of reusing the ad. isLoaded stays
        // true until dismiss, so load keeps refusing until the Dialog is closed.
        nativeAd = null;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_collapse, null);
        Button close = adView.findViewById(R.id.ntcl_collapse);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(adView);
        // Not cancelable, so back presses and outside touches leave it open; the close button
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> {
            AdsAdmobMy.log("full nt " + placement + " ondismiss");
            // The ad is destroyed here and not earlier, since the view shows it until the Dialog
            // closes.
            ad.destroy();
            isLoaded = false;
            mCb.onDismissed(adType, placement, adUnitId, adNet);
        });
        AdmobMyNativeCollapse.populateNativeAdView(ad, adView, !isIc);
        dialog.show();
        mCb.onShowed(adType, placement, adUnitId, adNet);
    }
}
