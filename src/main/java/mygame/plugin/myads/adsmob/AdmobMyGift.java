package mygame.plugin.myads.adsmob;

import android.app.Activity;

/**
 * A rewarded ad kept for gift placements, reported to the callback with type code 6.
 */
public class AdmobMyGift extends AdmobMyFullRwRw {
    public AdmobMyGift(Activity activity, String placement, AdsAdmobMy adCb) {
        super(activity, placement, adCb);
        adType = 6;
        name = "gift ";
    }
}
