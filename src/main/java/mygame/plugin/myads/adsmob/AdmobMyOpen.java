/*
 * Loads and shows an AdMob app-open ad for one placement, using the activity, callback, placement,
 * adNet and load flags inherited from AdmobMyBaseFull. load requests one ad and keeps it in
 * appOpenAd; show attaches full-screen callbacks and presents it over the activity. Load, failure,
 * show, click, dismiss, impression and paid events go to the AdsAdmobMy callback with ad type 7.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdmobMyOpen extends AdmobMyBaseFull {
    AppOpenAd appOpenAd = null;
    public AdmobMyOpen(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        mCb = adCb;
        this.placement = placement;
    }
    public void load(final String adUnitId) {
        // A request already running or an ad already loaded makes the call return without a
        // callback.
        if (isLoading || isLoaded){
            AdsAdmobMy.log("openad "+placement+" load="+adUnitId+", isLoading="+isLoading+", isLoaded="+isLoaded);
            return;
        }
        AdsAdmobMy.log("openad "+placement+" load="+adUnitId);
        isLoading = true;
        isLoaded = false;
        // The previous ad reference is dropped before the new request starts.
        appOpenAd = null;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                String net= AdsAdmobMy.getNetAd(ad.getResponseInfo());
                AdsAdmobMy.log("openad "+placement+" onloaded="+net);
                isLoading = false;
                isLoaded = true;
                appOpenAd = ad;
                adNet = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                mCb.onLoaded(7, placement, adUnitId, adNet);
                appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        String net = AdsAdmobMy.getNetAd(ad.getResponseInfo());
                        // The value is passed as micros times 1000, so 800 micros is reported as
                        // 800000.
                        mCb.onPaidEvent(7, placement, adUnitId, net, adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros()*1000);
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdsAdmobMy.log("openad "+placement+" onload fail="+loadAdError.getCode()+"-"+loadAdError.getMessage());
                isLoading = false;
                isLoaded = false;
                appOpenAd = null;
                mCb.onLoadFail(7, placement, adUnitId, loadAdError.getCode()+"-"+loadAdError.getMessage());
            }
        });
    }
    /**
     * The callbacks are attached before presenting so every full-screen event of this showing is
     * reported.
     */
    public void show() {
        if (appOpenAd!=null) {
            AdsAdmobMy.log("openad "+placement+" show");
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdsAdmobMy.log("openad "+placement+" onshowfail="+adError.getCode()+"-"+adError.getMessage());
                    // Clearing isLoaded on a show failure or dismissal lets the next load call
                    // request a new ad.
                    isLoaded = false;
                    mCb.onShowFail(7, placement, appOpenAd.getAdUnitId(), adNet, adError.getCode()+"-"+adError.getMessage());
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AdsAdmobMy.log("openad "+placement+" onshow");
                    mCb.onShowed(7, placement, appOpenAd.getAdUnitId(), adNet);
                }
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdsAdmobMy.log("openad "+placement+" onclick");
                    mCb.onClick(7, placement, appOpenAd.getAdUnitId(), adNet);
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdsAdmobMy.log("openad "+placement+" ondismiss");
                    isLoaded = false;
                    mCb.onDismissed(7, placement, appOpenAd.getAdUnitId(), adNet);
                }
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdsAdmobMy.log("openad "+placement+" onimpression");
                    mCb.onImpresstion(7, placement, appOpenAd.getAdUnitId(), adNet);
                }
            });
            appOpenAd.show(activity);
        } else {
            AdsAdmobMy.log("openad "+placement+" show open null errrrrrr");
            mCb.onShowFail(7, placement, "", adNet, "appOpenAd null");
        }
    }
}
