/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.Served;

/**
 * An ad made from its request: headline and body name the ad unit id, a call to action, a plain
 * solid icon and main image. It makes its impression, with a paid event, once it is given to a
 * NativeAdView; a tap on a registered asset view is a click.
 */
public final class NativeAd {
    private final String adUnitId;
    private final AdListener listener;
    private final ResponseInfo responseInfo = Served.responseInfo();
    private final Image icon = () -> new ColorDrawable(Color.rgb(33, 150, 243));
    private final MediaContent mediaContent = new MediaContent(new ColorDrawable(Color.rgb(255, 152, 0)));
    private OnPaidEventListener paidListener;
    private boolean impressed = false;
    private boolean destroyed = false;

    public NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public String getHeadline() { return "Test ad " + adUnitId; }

    public String getBody() { return "An ad served for " + adUnitId; }

    public String getCallToAction() { return "Install"; }

    public Image getIcon() { return icon; }

    public MediaContent getMediaContent() { return mediaContent; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }

    public void destroy() { destroyed = true; }

    void onViewGiven() {
        if (impressed) return;
        impressed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            listener.onAdImpression();
            if (paidListener != null) paidListener.onPaidEvent(Served.paid());
        });
    }

    void onAssetClicked() {
        if (!destroyed) listener.onAdClicked();
    }

    public interface Image {
        Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
