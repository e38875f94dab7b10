/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: loads as the other formats do and shows a plain ad of its size; it makes its impression,
 * with a paid event, once it is loaded and attached. A tap on the ad is a click.
 */
public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener = new AdListener() {};
    private OnPaidEventListener paidListener;
    private TextView ad;
    private boolean impressed = false;

    public AdView(Context context) { super(context); }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }

    public ResponseInfo getResponseInfo() { return ad == null ? null : Served.responseInfo(); }

    public void loadAd(AdRequest request) {
        Served.load(adUnitId, () -> {
            removeAllViews();
            ad = new TextView(getContext());
            ad.setText("Test ad " + adUnitId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(46, 125, 50));
            ad.setOnClickListener(v -> listener.onAdClicked());
            addView(ad, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()), Gravity.CENTER));
            impressed = false;
            listener.onAdLoaded();
            impressionWhenSeen();
        }, listener::onAdFailedToLoad);
    }

    /** Drops the ad; a load still under way reports nothing. */
    public void destroy() {
        removeAllViews();
        ad = null;
        listener = new AdListener() {};
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressionWhenSeen();
    }

    private void impressionWhenSeen() {
        if (ad == null || impressed || !isAttachedToWindow()) return;
        impressed = true;
        listener.onAdImpression();
        if (paidListener != null) paidListener.onPaidEvent(Served.paid());
    }
}
