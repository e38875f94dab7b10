/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.function.Consumer;

/**
 * The stand-in's own serving: a request answers later on the main looper, an ad unit id of the form
 * ca-app-pub-digits/digits loads and any other fails with code 1 (invalid request). Every ad comes
 * from the AdMob adapter and is paid the same price per impression.
 */
public final class Served {
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    static final long PRICE_MICROS = 1500;

    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+"))
                loaded.run();
            else
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: ad unit id " + adUnitId));
        });
    }

    public static ResponseInfo responseInfo() { return new ResponseInfo(AdMobAdapter.class.getName()); }

    public static AdValue paid() { return new AdValue(1, "USD", PRICE_MICROS); }
}
