/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stand-in's full-screen ad: show opens a plain Dialog over the activity that reports showed,
 * impression and a paid event; a tap on the ad's text is a click and its close button dismisses.
 * An ad shows once; a second show, or a show on a finishing activity, fails.
 */
public abstract class ServedFullScreenAd {
    static final int ERROR_CODE_AD_REUSED = 1;
    static final int ERROR_CODE_APP_NOT_FOREGROUND = 3;
    private final String adUnitId;
    private final ResponseInfo responseInfo = Served.responseInfo();
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private OnPaidEventListener paidListener;
    private boolean shown = false;

    protected ServedFullScreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }

    /** onClose runs when the user closes the ad, before the dismissal is reported. */
    protected void showServed(Activity activity, Runnable onClose) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
            return;
        }
        if (activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_APP_NOT_FOREGROUND, "The app is not in the foreground."));
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(activity);
        ad.setText("Test ad " + adUnitId);
        ad.setOnClickListener(v -> callback.onAdClicked());
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        content.addView(ad);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> {
            if (onClose != null) onClose.run();
            callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (paidListener != null) paidListener.onPaidEvent(Served.paid());
    }
}
