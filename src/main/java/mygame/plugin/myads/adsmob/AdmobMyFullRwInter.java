/*
 * Loads and shows an AdMob rewarded interstitial for one placement, using AdmobMyBaseFull's flags.
 * load refuses while a load is running or an ad is held; on success it stores the ad, sets
 * isLoaded and reports the ad, and a failure goes through onLoadFail. show attaches the base
 * class's show callback, whose dismiss and show-failure events clear isLoaded, and passes a reward
 * listener that reports onRewarded. When no ad is stored, show reports onShowFail at once.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * Rewarded interstitial ad for one placement, reported to the callback with type code 4; the
 * earned reward is reported with onRewarded.
 */
public class AdmobMyFullRwInter extends AdmobMyBaseFull {
    /**
     * Set only in onAdLoaded; show checks this field, not isLoaded.
     */
    RewardedInterstitialAd rwInterAd = null;
    public AdmobMyFullRwInter(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        mCb = adCb;
        this.placement = placement;
    }
    public void load(final String adUnitId) {
        if (isLoading || isLoaded) {
            AdsAdmobMy.log("full rwin "+placement+" load="+adUnitId+", isLoading="+isLoading+", isLoaded="+isLoaded);
            return;
        }
        AdsAdmobMy.log("full rwin "+placement+" load="+adUnitId);
        isLoading = true;
        rwInterAd = null;
        RewardedInterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                // adNet is the adapter class name, while the log and paid events use getNetAd on
                // the same response.
                adNet = ad.getResponseInfo().getMediationAdapterClassName();
                AdsAdmobMy.log("full rwin "+placement+" onloaded="+AdsAdmobMy.getNetAd(ad.getResponseInfo()));
                isLoading = false;
                isLoaded = true;
                rwInterAd = ad;
                mCb.onLoaded(4, placement, adUnitId, adNet);
                // The paid value is sent as getValueMicros times 1000.
                ad.setOnPaidEventListener(adValue -> mCb.onPaidEvent(4, placement, adUnitId, AdsAdmobMy.getNetAd(ad.getResponseInfo()),
                        adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros()*1000));
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rwInterAd = null;
                onLoadFail(4, "full rwin ", adUnitId, loadAdError);
            }
        });
    }
    public void show() {
        if (rwInterAd != null) {
            AdsAdmobMy.log("full rwin "+placement+" show");
            // Read once from the held ad, so the show events and the reward report the same id.
            String adUnitId = rwInterAd.getAdUnitId();
            rwInterAd.setFullScreenContentCallback(showCallback(4, "full rwin ", adUnitId));
            // Each earned reward sends onRewarded; the reward item's amount and type are not
            // passed on.
            rwInterAd.show(activity, rewardItem -> {
                AdsAdmobMy.log("full rwin "+placement+" onrewarded");
                mCb.onRewarded(4, placement, adUnitId, adNet);
            });
        } else {
            AdsAdmobMy.log("full rwin "+placement+" show rwin null");
            // With no ad held, the failure carries an empty unit id and the adNet of the last
            // successful load.
            mCb.onShowFail(4, placement, "", adNet, "rewardedInterstitialAd null");
        }
    }
}
