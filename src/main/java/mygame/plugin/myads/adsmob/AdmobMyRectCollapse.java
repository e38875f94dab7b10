package mygame.plugin.myads.adsmob;

import android.app.Activity;

/**
 * Rectangle collapse for one placement, reported with type code 12: a native collapse whose show
 * may come before its load, so that it appears when the ad arrives.
 */
public class AdmobMyRectCollapse extends AdmobMyNativeCollapse {
    public AdmobMyRectCollapse(Activity activity, String placement, AdsAdmobMy adCb) {
        super(activity, placement, adCb);
        adType = 12;
    }

    public void show(int position, int offset, float dxCenter, boolean autoClose) {
        show(position, offset, dxCenter, autoClose, false, 0, 0, "");
    }
}
