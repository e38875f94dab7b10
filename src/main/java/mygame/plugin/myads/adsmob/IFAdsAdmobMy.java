package mygame.plugin.myads.adsmob;

/**
 * Results for the game, called on the main thread. The game hands it in (Unity implements it with
 * an AndroidJavaProxy).
 */
public interface IFAdsAdmobMy {
    void onLoaded(int adType, String place, String adUnitId, String network);
    void onLoadFail(int adType, String place, String adUnitId, String error);
    void onShowFail(int adType, String place, String adUnitId, String error, String buildInfo);
    void onShowed(int adType, String place, String adUnitId, String network);
    void onImpresstion(int adType, String place, String adUnitId, String network);
    void onClick(int adType, String place, String adUnitId, String network);
    void onDismissed(int adType, String place, String adUnitId, String network);
    void onRewarded(int adType, String place, String adUnitId, String network);
    void onPaidEvent(int adType, String place, String adUnitId, String network, int precisionType, String currencyCode, long valueMicros);
    void onDesTroyAd(int adType, String place, String adUnitId);
}
