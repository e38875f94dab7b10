package mygame.plugin.myads.adsmob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * State shared by the full-screen formats of one placement: a load is allowed while neither
 * loading nor loaded, and isLoaded stands while an ad is held for show.
 */
public class AdmobMyBaseFull {
    Activity activity;
    AdsAdmobMy mCb;
    String placement;
    boolean isLoading = false;
    boolean isLoaded = false;
    String adNet = "";

    public boolean check4Load() {
        return !isLoading && !isLoaded;
    }
    public boolean isAd4Show() {
        return isLoaded;
    }
    void onLoadFail(int adType, String name, String adUnitId, LoadAdError loadAdError) {
        AdsAdmobMy.log(name+placement+" onload fail="+loadAdError.getCode()+"-"+loadAdError.getMessage());
        isLoading = false;
        isLoaded = false;
        mCb.onLoadFail(adType, placement, adUnitId, loadAdError.getCode()+"-"+loadAdError.getMessage());
    }
    /**
     * The events of one display, reported as AdmobMyOpen reports them; dismissal or a failure to
     * show clears isLoaded, which allows the next load.
     */
    FullScreenContentCallback showCallback(int adType, String name, String adUnitId) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdsAdmobMy.log(name+placement+" onshowfail="+adError.getCode()+"-"+adError.getMessage());
                isLoaded = false;
                mCb.onShowFail(adType, placement, adUnitId, adNet, adError.getCode()+"-"+adError.getMessage());
            }
            @Override
            public void onAdShowedFullScreenContent() {
                AdsAdmobMy.log(name+placement+" onshow");
                mCb.onShowed(adType, placement, adUnitId, adNet);
            }
            @Override
            public void onAdClicked() {
                AdsAdmobMy.log(name+placement+" onclick");
                mCb.onClick(adType, placement, adUnitId, adNet);
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                AdsAdmobMy.log(name+placement+" ondismiss");
                isLoaded = false;
                mCb.onDismissed(adType, placement, adUnitId, adNet);
            }
            @Override
            public void onAdImpression() {
                AdsAdmobMy.log(name+placement+" onimpression");
                mCb.onImpresstion(adType, placement, adUnitId, adNet);
            }
        };
    }
}
