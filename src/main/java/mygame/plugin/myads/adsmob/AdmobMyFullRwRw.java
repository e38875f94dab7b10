/*
 * Loads and shows one rewarded ad for a placement through the Google Mobile Ads SDK, and reports
 * each step to the AdsAdmobMy callback with the code in adType. load fetches an ad only when none
 * is loading or loaded. Its result callback stores the ad and registers the paid-event listener.
 * show gives the stored ad its full-screen callback before showing it, and reports the reward
 * through onRewarded. clearCurr drops an unshown ad so that load runs again.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded ad for one placement, reported to the callback with type code 5 (adType); the earned
 * reward is reported with onRewarded.
 */
public class AdmobMyFullRwRw extends AdmobMyBaseFull {
    /**
     * AdmobMyGift sets 6 and "gift " here, so every report and log of that subclass carries them.
     */
    int adType = 5;
    String name = "full rwrw ";
    RewardedAd rewardedAd = null;
    public AdmobMyFullRwRw(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        mCb = adCb;
        this.placement = placement;
    }
    public void load(final String adUnitId) {
        // A second call while a request is pending, or while an ad is waiting, only logs, so one
        // placement never holds two ads.
        if (isLoading || isLoaded) {
            AdsAdmobMy.log(name+placement+" load="+adUnitId+", isLoading="+isLoading+", isLoaded="+isLoaded);
            return;
        }
        AdsAdmobMy.log(name+placement+" load="+adUnitId);
        isLoading = true;
        rewardedAd = null;
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // adNet keeps the mediation adapter class name for later reports, while the log
                // prints getNetAd of the same response.
                adNet = ad.getResponseInfo().getMediationAdapterClassName();
                AdsAdmobMy.log(name+placement+" onloaded="+AdsAdmobMy.getNetAd(ad.getResponseInfo()));
                isLoading = false;
                isLoaded = true;
                rewardedAd = ad;
                mCb.onLoaded(adType, placement, adUnitId, adNet);
                ad.setOnPaidEventListener(adValue -> mCb.onPaidEvent(adType, placement, adUnitId, AdsAdmobMy.getNetAd(ad.getResponseInfo()),
                        adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros()*1000));
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                onLoadFail(adType, name, adUnitId, loadAdError);
            }
        });
    }
    public void show() {
        if (rewardedAd != null) {
            AdsAdmobMy.log(name+placement+" show");
            String adUnitId = rewardedAd.getAdUnitId();
            rewardedAd.setFullScreenContentCallback(showCallback(adType, name, adUnitId));
            rewardedAd.show(activity, rewardItem -> {
                AdsAdmobMy.log(name+placement+" onrewarded");
                mCb.onRewarded(adType, placement, adUnitId, adNet);
            });
        } else {
            AdsAdmobMy.log(name+placement+" show rewarded null");
            // No ad is stored here, so the failure carries an empty unit id.
            mCb.onShowFail(adType, placement, "", adNet, "rewardedAd null");
        }
    }
    /**
     * Drops a loaded ad that was not shown, so the next load fetches a new one.
     */
    public void clearCurr() {
        AdsAdmobMy.log(name+placement+" clearCurr");
        rewardedAd = null;
        isLoaded = false;
    }
}
