/*
 * Loads and shows an AdMob interstitial for one placement, using the flags AdmobMyBaseFull keeps.
 * load refuses while a load is running or an ad is held; on success it stores the ad, sets
 * isLoaded and reports the ad, and a failure goes through the base class's onLoadFail. show
 * attaches the base class's show callback, whose dismiss and show-failure events clear isLoaded.
 * When no ad is stored, show reports onShowFail at once.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial ad for one placement, reported to the callback with type code 3. Only one ad is held
 * at a time.
 */
public class AdmobMyFull extends AdmobMyBaseFull {
    /**
     * Set only in onAdLoaded; show checks this field, not isLoaded.
     */
    InterstitialAd interstitialAd = null;
    public AdmobMyFull(Activity activity, String placement, AdsAdmobMy adCb) {
        this.activity = activity;
        mCb = adCb;
        this.placement = placement;
    }
    public void load(final String adUnitId) {
        if (isLoading || isLoaded) {
            AdsAdmobMy.log("full "+placement+" load="+adUnitId+", isLoading="+isLoading+", isLoaded="+isLoaded);
            return;
        }
        AdsAdmobMy.log("full "+placement+" load="+adUnitId);
        isLoading = true;
        // Cleared before the request, so a load that fails leaves no ad to show.
        interstitialAd = null;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // adNet is the adapter class name, while the log and paid events use getNetAd on
                // the same response.
                adNet = ad.getResponseInfo().getMediationAdapterClassName();
                AdsAdmobMy.log("full "+placement+" onloaded="+AdsAdmobMy.getNetAd(ad.getResponseInfo()));
                isLoading = false;
                isLoaded = true;
                interstitialAd = ad;
                mCb.onLoaded(3, placement, adUnitId, adNet);
                // The paid listener is set after onLoaded has been reported, and it sends
                // getValueMicros times 1000.
                ad.setOnPaidEventListener(adValue -> mCb.onPaidEvent(3, placement, adUnitId, AdsAdmobMy.getNetAd(ad.getResponseInfo()),
                        adValue.getPrecisionType(), adValue.getCurrencyCode(), adValue.getValueMicros()*1000));
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                onLoadFail(3, "full ", adUnitId, loadAdError);
            }
        });
    }
    public void show() {
        if (interstitialAd != null) {
            AdsAdmobMy.log("full "+placement+" show");
            // The callback is made for each show and reports the ad's own unit id.
            interstitialAd.setFullScreenContentCallback(showCallback(3, "full ", interstitialAd.getAdUnitId()));
            interstitialAd.show(activity);
        } else {
            AdsAdmobMy.log("full "+placement+" show full null");
            // With nothing stored, the failure carries an empty unit id and the adNet of the last
            // successful load.
            mCb.onShowFail(3, placement, "", adNet, "interstitialAd null");
        }
    }
    /**
     * Drops a loaded ad that was not shown, so the next load fetches a new one.
     */
    public void clearCurr() {
        // isLoading is left as it is, so a load still running stores a new ad when it completes.
        AdsAdmobMy.log("full "+placement+" clearCurr");
        interstitialAd = null;
        isLoaded = false;
    }
}
