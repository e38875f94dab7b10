/*
 * Routes ad requests to per-placement ad objects, keeping one map per ad format keyed by placement
 * name and creating an object on the first load or show for that name. Loads and shows are handed
 * to the UI thread with runOnUiThread. Delayed full-screen shows use a main-looper Handler, or,
 * for delays of 30000 ms or more, a listener on AppOpenManager that fires on the next activity
 * pause. Ad objects report back through the onLoaded-style methods, which repost each event on the
 * main looper to the IFAdsAdmobMy given to the constructor. Setter methods store layout and rate
 * settings that later show calls pass to the ad objects, and handleMessageUnity with
 * callToUnityByOtherThread forms a queue guarded by obWait.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mygame.plugin.openad.AppOpenManager;
import mygame.plugin.openad.MyAppLifecycle;

/**
 * One instance holds every ad object created for the activity passed to the constructor, and each
 * ad object receives this instance as its last constructor argument.
 */
public class AdsAdmobMy {

    /**
     * These values are set only by setCfNtFull and setCfNtCl, and this class never reads them, so
     * any use happens through the public fields.
     */
    public  boolean ntFullAutoClose;
    public  int ntFullIncrease;
    public  int ntFullFirRan;
    public  int ntFullOtherRan;
    public  int ntFullNonAfter;
    public  int ntclIncrease;
    public  int ntclRan;
    public  int ntclNonAfter;
    /**
     * Log tag shared by log() and by the unconditional targeting log in targetingAdContent.
     */
    static final String myTag = "mysdk";
    /**
     * Each map holds at most one ad object per placement, created on first use and never removed,
     * so the same name may exist in several maps at once without the entries affecting each other.
     */
    HashMap<String, AdmobMyOpen> openAd = new HashMap<>();
    HashMap<String, AdmobMyBanner> bannerNormal = new HashMap<>();
    /**
     * The three banner maps hold the same type and differ only by the second constructor argument:
     * 0 for bannerNormal, 1 for bannerCollapse and 2 for bannerRect.
     */
    HashMap<String, AdmobMyBanner> bannerCollapse = new HashMap<>();
    HashMap<String, AdmobMyBanner> bannerRect = new HashMap<>();
    HashMap<String, AdmobMyBnNt> bannerNative = new HashMap<>();
    HashMap<String, AdmobMyNativeCollapse> nativeCollapse = new HashMap<>();
    HashMap<String, AdmobMyRectCollapse> rectCollapse = new HashMap<>();
    HashMap<String, AdmobMyNt> nativeAd = new HashMap<>();
    HashMap<String, AdmobMyNativeFull> nativeFull = new HashMap<>();
    /**
     * Same type as nativeFull; objects here are built with true as the fourth constructor
     * argument, and nativeFull objects with false.
     */
    HashMap<String, AdmobMyNativeFull> nativeIcFull = new HashMap<>();
    HashMap<String, AdmobMyFull> full = new HashMap<>();
    HashMap<String, AdmobMyFullRwInter> fullRwInter = new HashMap<>();
    HashMap<String, AdmobMyFullRwRw> fullRwRw = new HashMap<>();
    HashMap<String, AdmobMyGift> gift = new HashMap<>();
    /**
     * A listener that waits for the next activity pause, and the placement it shows when it fires.
     * The listener is null until the first deferred show of 30000 ms or more.
     */
    MyAppLifecycle callback4DelayShowFull = null;
    String placement4DelayShowfull = "";

    //region full
    public  int ntFullPer = 30;
    /**
     * Defaults are 4 rows, 4 columns and an empty area. Both native full show methods pass these
     * values to showWithDialog, so a change affects only shows started after it.
     */
    public  int ntFullRows = 4;
    public  int ntFullColumns = 4;
    public  String ntFullAreaExcluse = "";
    /**
     * After setCfNtday this list is sorted by dayStart in ascending order, and getDayCf depends on
     * that order.
     */
    public  List<NativeDayCf> dayNtCf = new ArrayList<>();
    //endregion
    //region clBanner
    public  int ntclPer = 20;
    /**
     * Passed to AdmobMyNativeCollapse.show. The values are read when the UI runnable runs, not
     * when showNativeCl is called.
     */
    public  int ntclRows = 4;
    public  int ntclColumns = 4;
    public  String ntclAreaExcluse = "";
    //endregion

    public  boolean isShowMediaBnnt = false;
    /**
     * Monitor for listWaitCb. Both the producer and the consumer hold it, so adding, removing and
     * running a callback never overlap.
     */
    Object obWait = new Object();
    /**
     * Callbacks are added at the end and removed from index 0, so they run first in, first out.
     */
    List<Runnable> listWaitCb = new ArrayList<>();

    /**
     * Every ad object is built with this activity, and every UI hop goes through its
     * runOnUiThread. It is assigned only here.
     */
    private Activity mActivity;
    /**
     * Receives every ad event, always through a post to the main looper.
     */
    private IFAdsAdmobMy mCb;
    public AdsAdmobMy(Activity activity, IFAdsAdmobMy cb){
        mActivity = activity;
        mCb = cb;
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one. checkSafeArea runs 10 s after construction.
        new Handler().postDelayed(() ->
        {
            // Android P, API 28, is the level where DisplayCutout and layoutInDisplayCutoutMode
            // exist, so the check avoids calling them on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                checkSafeArea(mActivity);
        }, 10000);
    }


    /**
     * Blocks the calling thread while the activity lives, running queued callbacks in the order
     * they were queued; run it on a dedicated thread.
     */
    void handleMessageUnity()
    {
        while (true)
        {
            // The exit check runs only between callbacks, so after the activity is destroyed the
            // loop still waits for one more queued callback before it can leave.
            if (mActivity == null || mActivity.isDestroyed())
                break;
            synchronized (obWait) {
                try {
                    // wait releases obWait so producers can enqueue, and is skipped while callbacks
                    // are queued; the callback then runs while holding the lock, so
                    // callToUnityByOtherThread blocks until it finishes.
                    while (listWaitCb.isEmpty()) obWait.wait();
                    // The callback is removed before it runs, so one that throws is not retried.
                    // The catch below logs the exception and the loop goes on.
                    listWaitCb.remove(0).run();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Queues a runnable for the thread running handleMessageUnity and wakes it with notify. If no
     * thread is running that loop, runnables pile up in listWaitCb and never run.
     */
    public void callToUnityByOtherThread(Runnable runnable)
    {
        synchronized (obWait) {
            listWaitCb.add(runnable);
            obWait.notify();
        }
    }




    /**
     * With a null response the result is "admob". Otherwise it is the mediation adapter class
     * name, except that any name containing "AdMobAdapter" becomes "admob". For example, a name
     * ending in ".AdMobAdapter" yields "admob", and any other adapter name is returned unchanged.
     */
    public static String getNetAd(ResponseInfo res){
        String net = "admob";
        if (res != null) {
            net = res.getMediationAdapterClassName();
            if(net.contains("AdMobAdapter"))
                net = "admob";
        }
        return net;
    }
    /**
     * MobileAds initialization runs on a new background thread and the call returns at once.
     * Nothing here waits for it to finish, so load calls can start before it completes.
     */
    public void Initialize(){
        log("Initialize");
        new Thread(() ->
        {
            MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The completion listener only logs adapter status, so with logging off it has
                    // no visible effect.
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        log(String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                }
            });
        }).start();
    }
    /**
     * The nt value replaces the default ntFullPer of 30. The other values go to public fields that
     * this class does not read.
     */
    public void setCfNtFull(int nt, int firRan, int ran, int nonAfter, int ntFullIncrease, boolean ntFullAutoClose){
        log("full nt per="+nt+", firRan="+firRan+", otherRan="+ran+", nonAfter="+nonAfter+", increase="+ntFullIncrease);
        ntFullPer = nt;
        this.ntFullFirRan = firRan;
        this.ntFullOtherRan = ran;
        this.ntFullNonAfter = nonAfter;
        this.ntFullIncrease = ntFullIncrease;
        this.ntFullAutoClose = ntFullAutoClose;
    }
    /**
     * Parses entries of the form "day,rate[,inc]" separated by ';'. For example, "1,30;3,50,5"
     * adds NativeDayCf(1,30,0) and NativeDayCf(3,50,5). Entries with fewer than two fields or with
     * day ≤ 0 are skipped, and an input of length 2 or less adds nothing.
     */
    public void setCfNtday(String cf) {
        log("full nt setCfNtday="+cf);
        // Clearing first means a null or short input leaves the list empty, and getDayCf then
        // returns null.
        dayNtCf.clear();
        if(cf == null) return;
        // A malformed number stops parsing with no error; entries added before it stay in the
        // list and are still sorted.
        try {
            if (cf.length() > 2) {
                String[] datas = cf.split(";");
                for (int i = 0; i < datas.length; i++) {
                    String[] data = datas[i].split(",");
                    if (data.length >= 2) {
                        int day = Integer.parseInt(data[0]);
                        int rate = Integer.parseInt(data[1]);
                        int inc = data.length >= 3 ? Integer.parseInt(data[2]) : 0;
                        if (day > 0) {
                            dayNtCf.add(new NativeDayCf(day, rate, inc));
                        }
                    }
                }
            }
        }
        catch (Exception exception) {}
        // List.sort is stable, so entries with the same dayStart keep their input order. Because
        // getDayCf scans from the end, the one given last in the input wins.
        dayNtCf.sort(Comparator.comparingInt(cf1 -> cf1.dayStart));
    }
    /**
     * Returns the entry with the largest dayStart not above AppOpenManager's dayActive. With
     * dayStarts [1,3,7], a dayActive of 5 returns the day-3 entry and a dayActive of 0 returns
     * null. The result is also null when AppOpenManager.Instance is not set.
     */
    public NativeDayCf getDayCf()
    {
        if(AppOpenManager.Instance != null)
        {
            int now = AppOpenManager.Instance.dayActive;
            for (int i = dayNtCf.size()-1; i >=0; i--)
            {
                if(dayNtCf.get(i).dayStart <= now)
                    return dayNtCf.get(i);

            }
        }
        return null;
    }
    /**
     * The values are stored for later showNativeFull and showNativeIcFull calls. A dialog already
     * showing keeps the values it was given.
     */
    public void setCfAreaExcluseFlicAsFull(int rows, int columns, String area){
        log("full nt setCfAreaExcluseFlicAsFull rows="+rows+", columns="+columns+", area="+area);
        ntFullRows = rows;
        ntFullColumns = columns;
        ntFullAreaExcluse = area;
    }
    /**
     * The nt value replaces the default ntclPer of 20. The other three values go only to public
     * fields.
     */
    public void setCfNtCl(int nt, int ran, int nonAfter, int ntclIncrease){
        log("cl nt per="+nt+", ran="+ran+", nonAfter="+nonAfter+", increase="+ntclIncrease);
        ntclPer = nt;
        this.ntclRan = ran;
        this.ntclNonAfter = nonAfter;
        this.ntclIncrease = ntclIncrease;
    }
    /**
     * The spare argument is accepted but not stored.
     */
    public void setCfAreaExcluseFlicAscl(int rows, int columns, String area, int spare){
        log("cl nt setCfAreaExcluseFlicAscl rows="+rows+", columns="+columns+", area="+area);
        ntclRows = rows;
        ntclColumns = columns;
        ntclAreaExcluse = area;
    }
    /**
     * Builds a new RequestConfiguration holding only the test device ids, which replaces any
     * targeting set earlier. targetingAdContent builds on the current configuration with
     * toBuilder, so call this method first to keep both settings.
     */
    public void setTestDevices(String sDevices){
        if(sDevices != null)
        {
            String[] strDevices = sDevices.split(",");
            List<String> devices = new ArrayList<>();
            for (int i = 0; i < strDevices.length; i++)
                devices.add(strDevices[i]);
            if (devices.size() > 0) {
                MobileAds.setRequestConfiguration( new RequestConfiguration.Builder().setTestDeviceIds(devices).build());
            }
            // Any device string of two or more characters also turns on logging for all instances,
            // because _isLog is static.
            if(sDevices.length() > 1)
                setLog(true);
        }
    }
    /**
     * Maps adContent to a rating: 0 or below gives G, 1 gives PG, 2 gives T and anything higher
     * gives MA, so 5 yields MA. The rest of the current request configuration, such as test device
     * ids, is kept.
     */
    public void targetingAdContent(boolean highFloor, boolean ageNonConsent, int adContent){
        String contentRating;
        if (adContent <= 0)
            contentRating= RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        else if (adContent == 1)
            contentRating= RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
        else if (adContent == 2)
            contentRating= RequestConfiguration.MAX_AD_CONTENT_RATING_T;
        else
            contentRating= RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(highFloor ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .setTagForUnderAgeOfConsent(ageNonConsent ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .setMaxAdContentRating(contentRating).build());
        // Unlike log(), this line is written even when logging is off.
        Log.d(myTag, String.format("myadsmob: ads targeting child=%d ageConsent=%d adcontentRating=%s", (highFloor ? 1 : 0), (ageNonConsent ? 1 : 0), contentRating));
    }
    /**
     * Static, so setLog or setTestDevices on any instance switches logging for all of them.
     */
    static boolean _isLog = false;
    public static void log(String mes){
        if(_isLog)
            Log.d(myTag, "myadsmob: ads "+mes);
    }
    /**
     * Rounds dp times the screen density to the nearest pixel. For example, 50 dp at density 2.75
     * is 137.5, which gives 138 px.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
    /**
     * Static, so the cutout setup runs once per process, even if several instances are
     * constructed.
     */
    static boolean isCheckSafe = false;
    private void checkSafeArea(Activity act){
        if(isCheckSafe) return;
        isCheckSafe = true;
        // Changing the attributes object alone does not update the window. setAttributes pushes
        // the new cutout mode so content can extend into short-edge cutouts.
        act.getWindow().getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        act.getWindow().setAttributes(act.getWindow().getAttributes());
        // getRootWindowInsets can return null when the view is not attached, and getDisplayCutout
        // returns null on screens without a cutout, so both cases are checked.
        WindowInsets windowInsets = act.getWindow().getDecorView().getRootView().getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                displayCutout.getSafeInsetBottom();
                displayCutout.getSafeInsetTop();
            }
        }
    }
    //region open
    public void loadOpenAd(String placement, String id){
        // Gets or creates the open ad for the placement. The load is queued on the UI thread only
        // when check4Load returns true, so a repeat call that the object refuses does nothing.
        log("openad "+placement+" loadOpenAd="+id);
        AdmobMyOpen ad;
        if(openAd.containsKey(placement))
            ad = openAd.get(placement);
        else
        {
            ad = new AdmobMyOpen(mActivity, placement, this);
            openAd.put(placement, ad);
        }
        if(ad.check4Load())
        {
            // ad is assigned in two branches, so it is not effectively final. The lambda needs
            // this final copy.
            AdmobMyOpen ad_ = ad;
            mActivity.runOnUiThread(()->{
                ad_.load(id);
            });
        }
    }
    /**
     * Returns true as soon as a show is queued, before it happens, and the UI runnable looks the
     * placement up again. An unknown placement returns false without creating an object.
     */
    public boolean showOpenAd(String placement){
        log("openad "+placement+" showOpenAd");
        if(openAd.containsKey(placement) && openAd.get(placement).isAd4Show())
        {
            mActivity.runOnUiThread(()->{
                openAd.get(placement).show();
            });
            return true;
        }
        return false;
    }
    //endregion

    //region banner normal
    public boolean showBanner(String placement, int position, int x, int y, int orient, boolean isTablet, float dxCenter) {
        // The show is queued whether or not an ad is ready. The returned isAd4Show value only
        // reports readiness at the time of the call.
        log("bn "+placement+" show pos="+position+", orien="+orient+", ipd="+isTablet+", dxCenter="+dxCenter);
        AdmobMyBanner ad;
        if(bannerNormal.containsKey(placement))
            ad = bannerNormal.get(placement);
        else
        {
            // Placement and tablet flag are fixed at creation. A later call with a different
            // isTablet reuses the existing object unchanged.
            ad = new AdmobMyBanner(mActivity,0, placement, isTablet,this);
            bannerNormal.put(placement, ad);
        }
        // The flag is set on the caller's thread and checked again on the UI thread. If hideBanner
        // runs between this call and the runnable, the flag is false by then and the show is
        // skipped.
        ad.isShow = true;
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            if(ad_.isShow)
                ad_.show(position, orient, x, y, dxCenter, 0);
        });
        return ad.isAd4Show();
    }
    /**
     * Unlike the full-screen formats, banner loads have no check4Load gate, so every call queues a
     * load.
     */
    public void loadBanner(String placement, String id, boolean isTablet) {
        log("bn "+placement+" loadBanner id="+id);
        AdmobMyBanner ad;
        if(bannerNormal.containsKey(placement))
            ad = bannerNormal.get(placement);
        else
        {
            ad = new AdmobMyBanner(mActivity,0, placement, isTablet,this);
            bannerNormal.put(placement, ad);
        }
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id);
        });
    }
    /**
     * First every flag is cleared on the caller's thread, then the UI runnable hides only banners
     * still flagged off. A showBanner called between the two steps sets its flag back to true, so
     * that banner is not hidden.
     */
    public void hideBanner() {
        log("bn hideBanner");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerNormal.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerNormal.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doHide();
            }
        });
    }
    /**
     * Uses the same two-step flag pattern as hideBanner. Destroyed objects stay in the map, so a
     * later load or show for the same placement reuses them.
     */
    public void destroyBanner() {
        log("bn destroyBanner");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerNormal.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerNormal.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doDestroy();
            }
        });
    }
    //endregion

    //region bannerCl
    public boolean showBannerCl(String placement, int position, int x, int y, int orient, boolean isTablet, float dxCenter) {
        // Same flow as showBanner, using the bannerCollapse map and banner type 1.
        log("cl "+placement+" showBannerCl pos="+position+", orien="+orient+", ipd="+isTablet+", dxCenter="+dxCenter);
        AdmobMyBanner ad;
        if(bannerCollapse.containsKey(placement))
            ad = bannerCollapse.get(placement);
        else
        {
            // Type 1 selects the collapsible variant inside AdmobMyBanner.
            ad = new AdmobMyBanner(mActivity,1, placement, isTablet,this);
            bannerCollapse.put(placement, ad);
        }
        ad.isShow = true;
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            if(ad_.isShow)
                ad_.show(position, orient, x, y, dxCenter, 0);
        });
        return ad.isAd4Show();
    }
    public void loadBannerCl(String placement, String id, boolean isTablet) {
        // Same flow as loadBanner, for the bannerCollapse map.
        log("cl "+placement+" loadBannerCl id="+id);
        AdmobMyBanner ad;
        if(bannerCollapse.containsKey(placement))
            ad = bannerCollapse.get(placement);
        else
        {
            ad = new AdmobMyBanner(mActivity,1, placement, isTablet,this);
            bannerCollapse.put(placement, ad);
        }
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id);
        });
    }
    public void hideBannerCl() {
        // Same two-step flag clear and UI-thread hide as hideBanner, over bannerCollapse.
        log("cl hideBannerCl");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerCollapse.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerCollapse.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doHide();
            }
        });
    }
    public void destroyBannerCl() {
        // Same two-step pattern as destroyBanner, over bannerCollapse.
        log("cl destroyBannerCl");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerCollapse.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerCollapse.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doDestroy();
            }
        });
    }
    //endregion

    //region bannerRect
    public boolean showBannerRect(String placement, int position, float x, int y, float dxCenter, float dyCenter) {
        // Rect banners are always created with type 2 and a false tablet flag. They are shown with
        // orientation 0 and a float x plus a vertical center offset.
        log("rect "+placement+" showBannerRect pos="+position+", dxCenter="+dxCenter);
        AdmobMyBanner ad;
        if(bannerRect.containsKey(placement))
            ad = bannerRect.get(placement);
        else
        {
            ad = new AdmobMyBanner(mActivity,2, placement, false,this);
            bannerRect.put(placement, ad);
        }
        ad.isShow = true;
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            if(ad_.isShow)
                ad_.show(position, 0, x, y, dxCenter, dyCenter);
        });
        return ad.isAd4Show();
    }
    public void loadBannerRect(String placement, String id){
        // Same flow as loadBanner, for the bannerRect map.
        log("rect "+placement+" loadBannerRect id="+id);
        AdmobMyBanner ad;
        if(bannerRect.containsKey(placement))
            ad = bannerRect.get(placement);
        else
        {
            ad = new AdmobMyBanner(mActivity,2, placement, false,this);
            bannerRect.put(placement, ad);
        }
        AdmobMyBanner ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id);
        });
    }
    public void hideBannerRect() {
        // Same two-step flag clear and UI-thread hide as hideBanner, over bannerRect.
        log("rect hideBannerRect");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerRect.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerRect.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doHide();
            }
        });
    }
    public void destroyBannerRect() {
        // Same two-step pattern as destroyBanner, over bannerRect.
        log("rect destroyBannerRect");
        for (Map.Entry<String, AdmobMyBanner> entry : bannerRect.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBanner> entry : bannerRect.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doDestroy();
            }
        });
    }
    //endregion

    //region bannerNt
    public boolean showBnNt(String placement, int position, int x, int y, int orient, boolean isTablet, float dxCenter, float dyCenter, int offset) {
        // Same flag-then-UI flow as showBanner, but with AdmobMyBnNt objects, which also receive
        // dyCenter and offset.
        log("bnnt "+placement+" showBnNt pos="+position+", orien="+orient+", ipd="+isTablet+", dxCenter="+dxCenter);
        AdmobMyBnNt ad;
        if(bannerNative.containsKey(placement))
            ad = bannerNative.get(placement);
        else
        {
            ad = new AdmobMyBnNt(mActivity, placement, isTablet,this);
            bannerNative.put(placement, ad);
        }
        ad.isShow = true;
        AdmobMyBnNt ad_ = ad;
        mActivity.runOnUiThread(()->{
            if(ad_.isShow)
                ad_.show(position, orient, x, y, dxCenter, dyCenter, offset);
        });
        return ad.isAd4Show();
    }
    public void loadBnNt(String placement, String id, boolean isTablet) {
        // Every call queues a load, with no readiness gate.
        log("bnnt "+placement+" loadBnNt id="+id);
        AdmobMyBnNt ad;
        if(bannerNative.containsKey(placement))
            ad = bannerNative.get(placement);
        else
        {
            ad = new AdmobMyBnNt(mActivity, placement, isTablet,this);
            bannerNative.put(placement, ad);
        }
        AdmobMyBnNt ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id);
        });
    }
    public void hideBnNt() {
        // Same two-step flag clear and UI-thread hide as hideBanner, over bannerNative.
        log("bnnt hideBnNt");
        for (Map.Entry<String, AdmobMyBnNt> entry : bannerNative.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBnNt> entry : bannerNative.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doHide();
            }
        });
    }
    public void destroyBnNt() {
        // Same two-step pattern as destroyBanner, over bannerNative.
        log("bnnt destroyBnNt");
        for (Map.Entry<String, AdmobMyBnNt> entry : bannerNative.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyBnNt> entry : bannerNative.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doDestroy();
            }
        });
    }
    //endregion

    //region nativeNt
    public boolean showNt(String placement, int orient, int x, int y, int w, int h, int timeRefresh) {
        // Same flag-then-UI flow as showBanner. The width, height and timeRefresh values are
        // passed straight to AdmobMyNt.show.
        log("nt "+placement+" showNt x="+x+", y="+y+", w="+w+", h="+h+", orien="+orient);
        AdmobMyNt ad;
        if(nativeAd.containsKey(placement))
            ad = nativeAd.get(placement);
        else
        {
            ad = new AdmobMyNt(mActivity, placement,this);
            nativeAd.put(placement, ad);
        }
        ad.isShow = true;
        AdmobMyNt ad_ = ad;
        mActivity.runOnUiThread(()->{
            if(ad_.isShow)
                ad_.show(orient, x, y, w, h, timeRefresh);
        });
        return ad.isAd4Show();
    }
    public void loadNt(String placement, String id) {
        // Every call queues a load, with no readiness gate.
        log("nt "+placement+" loadNt id="+id);
        AdmobMyNt ad;
        if(nativeAd.containsKey(placement))
            ad = nativeAd.get(placement);
        else
        {
            ad = new AdmobMyNt(mActivity, placement,this);
            nativeAd.put(placement, ad);
        }
        AdmobMyNt ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id);
        });
    }
    public void hideNt() {
        // Same two-step flag clear and UI-thread hide as hideBanner, over nativeAd.
        log("nt hideNt");
        for (Map.Entry<String, AdmobMyNt> entry : nativeAd.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyNt> entry : nativeAd.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doHide();
            }
        });
    }
    public void destroyNt() {
        // Same two-step pattern as destroyBanner, over nativeAd.
        log("nt destroyNt");
        for (Map.Entry<String, AdmobMyNt> entry : nativeAd.entrySet()) {
            entry.getValue().isShow = false;
        }
        mActivity.runOnUiThread(()->{
            for (Map.Entry<String, AdmobMyNt> entry : nativeAd.entrySet()) {
                if(!entry.getValue().isShow)
                    entry.getValue().doDestroy();
            }
        });
    }
    //endregion

    //region native collapse
    public void loadNativeCl(String placement, String id, int templateType){
        // templateType is passed on every load, not stored at creation, so each load can use a
        // different template.
        log("ntcl "+placement+" loadNativeCl id="+id);
        AdmobMyNativeCollapse ad;
        if(nativeCollapse.containsKey(placement))
            ad = nativeCollapse.get(placement);
        else
        {
            ad = new AdmobMyNativeCollapse(mActivity, placement,this);
            nativeCollapse.put(placement, ad);
        }
        AdmobMyNativeCollapse ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id, templateType);
        });
    }
    /**
     * Unlike the banners, a show is queued only when the ad is ready. For an unknown placement, an
     * empty object is created and false is returned, so a later loadNativeCl reuses that object.
     */
    public boolean showNativeCl(String placement, int position, int offset, float dxCenter, boolean autoClose, boolean autoSize){
        if(nativeCollapse.containsKey(placement))
        {
            if(nativeCollapse.get(placement).isAd4Show())
            {
                log("ntcl "+placement+" showNativeCl pos="+position+", w="+offset+", dx="+dxCenter);
                mActivity.runOnUiThread(() -> {
                        nativeCollapse.get(placement).show(position, offset, dxCenter, autoClose, autoSize, ntclRows, ntclColumns, ntclAreaExcluse);
                });
                return true;
            }
            else {
                log("ntcl "+placement+" showNativeCl not show pos="+position+", w="+offset+", dx="+dxCenter);
                return false;
            }
        }
        else
        {
            log("ntcl "+placement+" showNativeCl not pl pos="+position+", w="+offset+", dx="+dxCenter);
            AdmobMyNativeCollapse ad_ = new AdmobMyNativeCollapse(mActivity, placement,this);
            nativeCollapse.put(placement, ad_);
        }
        return false;
    }
    /**
     * This format has no isShow flag. Every placement in nativeCollapse is hidden on the UI
     * thread, even if a show is still queued.
     */
    public void hideNativeCl(){
        log("ntcl hideNativeCl");
        mActivity.runOnUiThread(() -> {
            for (Map.Entry<String, AdmobMyNativeCollapse> entry : nativeCollapse.entrySet()) {
                entry.getValue().hide();
            }
        });
    }
    /**
     * Calls afterClick on every native collapse object except the one clicked, compared with
     * equals. It runs on the caller's thread, with no hop to the UI thread.
     */
    public void afterClickNtcl(AdmobMyNativeCollapse ntclClick){
        for (Map.Entry<String, AdmobMyNativeCollapse> entry : nativeCollapse.entrySet())
        {
            if(!entry.getValue().equals(ntclClick))
                entry.getValue().afterClick();
        }
    }
    //endregion

    //region rect collapse
    public void loadRectCl(String placement, String id, int templateType){
        // Same flow as loadNativeCl, for the rectCollapse map.
        log("rectcl "+placement+" loadRectCl id="+id);
        AdmobMyRectCollapse ad;
        if(rectCollapse.containsKey(placement))
            ad = rectCollapse.get(placement);
        else
        {
            ad = new AdmobMyRectCollapse(mActivity, placement,this);
            rectCollapse.put(placement, ad);
        }
        AdmobMyRectCollapse ad_ = ad;
        mActivity.runOnUiThread(()->{
            ad_.load(id, templateType);
        });
    }
    /**
     * Unlike showNativeCl, a show is queued in all three branches, including for a newly created
     * object that has never loaded. The return value is true only when an ad was ready at call
     * time.
     */
    public boolean showRectCl(String placement, int position, int offset, float dxCenter, boolean autoClose){
        if(rectCollapse.containsKey(placement))
        {
            if(rectCollapse.get(placement).isAd4Show())
            {
                log("rectcl "+placement+" showRectCl pos="+position+", w="+offset+", dx="+dxCenter);
                mActivity.runOnUiThread(() -> {
                    rectCollapse.get(placement).show(position, offset, dxCenter, autoClose);
                });
                return true;
            }
            else
            {
                log("rectcl "+placement+" showRectCl not show and flag show pos="+position+", w="+offset+", dx="+dxCenter);
                mActivity.runOnUiThread(() -> {
                    rectCollapse.get(placement).show(position, offset, dxCenter, autoClose);
                });
                return false;
            }
        }
        else
        {
            log("rectcl "+placement+" showRectCl not pl pos="+position+", w="+offset+", dx="+dxCenter);
            AdmobMyRectCollapse ad_ = new AdmobMyRectCollapse(mActivity, placement,this);
            rectCollapse.put(placement, ad_);
            mActivity.runOnUiThread(() -> {
                rectCollapse.get(placement).show(position, offset, dxCenter, autoClose);
            });
        }
        return false;
    }
    public void hideRectCl(){
        // Hides every rect collapse placement on the UI thread, with no flags to protect a show
        // that is still queued.
        log("rectcl hideRectCl");
        mActivity.runOnUiThread(() -> {
            for (Map.Entry<String, AdmobMyRectCollapse> entry : rectCollapse.entrySet()) {
                entry.getValue().hide();
            }
        });
    }
    //endregion

    //region fullNativeAd

    public void loadNativeFull(String placement, String id){
        // The orientation is read from AppOpenManager only when the object is created, defaulting
        // to 0 if AppOpenManager is absent. Later calls do not update it.
        log("full nt "+placement+" loadNativeFull="+id);
        AdmobMyNativeFull ad;
        if(nativeFull.containsKey(placement))
            ad = nativeFull.get(placement);
        else
        {
            int orient = AppOpenManager.Instance !=null ? AppOpenManager.Instance.getAppOrient() : 0;
            ad = new AdmobMyNativeFull(mActivity, placement, orient, false,this);
            nativeFull.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyNativeFull ad_ = ad;
            mActivity.runOnUiThread(()->{
                ad_.load(id);
            });
        }
    }
    /**
     * A timeDelay of 10 or less shows on the UI thread with false as the third argument. Larger
     * delays post a show after timeDelay ms with true, so 500 shows after half a second. Readiness
     * is checked only at call time.
     */
    public boolean showNativeFull(String placement, boolean customSize, int appOrient, int timeDelay){
        log("full nt "+placement+" showNativeFull isNham="+customSize);
        if(nativeFull.containsKey(placement) && nativeFull.get(placement).isAd4Show()) {
            if(timeDelay <= 10)
                mActivity.runOnUiThread(()-> nativeFull.get(placement).showWithDialog(customSize, appOrient, false, ntFullRows, ntFullColumns, ntFullAreaExcluse));
            else {
                new Handler(mActivity.getMainLooper()).postDelayed(() -> nativeFull.get(placement).showWithDialog(customSize, appOrient, true, ntFullRows, ntFullColumns, ntFullAreaExcluse), timeDelay);
            }
            return true;
        }
        return false;
    }

    /**
     * Same as loadNativeFull, but the object is stored in nativeIcFull and built with true as its
     * fourth argument.
     */
    public void loadNativeIcFull(String placement, String id){
        log("full nt "+placement+" loadNativeIcFull="+id);
        AdmobMyNativeFull ad;
        if(nativeIcFull.containsKey(placement))
            ad = nativeIcFull.get(placement);
        else
        {
            int orient = AppOpenManager.Instance !=null ? AppOpenManager.Instance.getAppOrient() : 0;
            ad = new AdmobMyNativeFull(mActivity, placement, orient, true,this);
            nativeIcFull.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyNativeFull ad_ = ad;
            mActivity.runOnUiThread(()->{
                ad_.load(id);
            });
        }
    }
    public boolean showNativeIcFull(String placement, boolean customSize, int appOrient, int timeDelay){
        // Same immediate-or-delayed logic as showNativeFull, but over nativeIcFull.
        log("full nt "+placement+" showNativeIcFull isNham="+customSize);
        if(nativeIcFull.containsKey(placement) && nativeIcFull.get(placement).isAd4Show()) {
            if(timeDelay <= 10)
                mActivity.runOnUiThread(()-> nativeIcFull.get(placement).showWithDialog(customSize, appOrient, false, ntFullRows, ntFullColumns, ntFullAreaExcluse));
            else {
                new Handler(mActivity.getMainLooper()).postDelayed(() -> nativeIcFull.get(placement).showWithDialog(customSize, appOrient, true, ntFullRows, ntFullColumns, ntFullAreaExcluse), timeDelay);
            }
            return true;
        }
        return false;
    }
    //endregion

    //region fullInterAd
    public void clearCurrFull(String placement)
    {
        // Runs on the caller's thread and does nothing for a placement that has never been loaded
        // or shown.
        log("full clearCurrFull");
        if(full.containsKey(placement))
            full.get(placement).clearCurr();
    }
    public void loadFull(String placement, String id){
        // The load is queued only when check4Load accepts it, so repeated calls while the object
        // refuses a load do nothing.
        log("full "+placement+" loadFull="+id);
        AdmobMyFull ad;
        if(full.containsKey(placement))
            ad = full.get(placement);
        else
        {
            ad = new AdmobMyFull(mActivity, placement,this);
            full.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyFull ad_ = ad;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_.load(id);
                }
            });
        }
    }
    /**
     * There are three paths. A timeDelay of 10 or less shows now on the UI thread, and 2000 shows
     * after 2 s on the main looper. 45000 waits for the next activity pause, and the number itself
     * is then ignored. Only the pause path checks readiness again when it fires.
     */
    public boolean showFull(String placement, int timeDelay){
        log("full "+placement+" showFull, timeDelay="+timeDelay);
        if(full.containsKey(placement))
        {
            AdmobMyFull ad = full.get(placement);
            if(ad.isAd4Show())
            {
                if(timeDelay <= 10)
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            full.get(placement).show();
                        }
                    });
                else if(timeDelay>= 30*1000)//must onpause
                {
                    // showFull, showFullRwInter and showFullRwRw share callback4DelayShowFull and
                    // placement4DelayShowfull: each deferred show unregisters the listener kept
                    // there and puts its own, so a later deferred show replaces the ad an earlier
                    // one was waiting for.
                    if(callback4DelayShowFull != null)
                        AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                    {
                        // The listener unregisters itself first so it fires only once. It reads
                        // placement4DelayShowfull at that moment, not the placement captured here.
                        callback4DelayShowFull = new MyAppLifecycle() {
                            @Override
                            public void onActivityPause(Activity activity) {
                                AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                                if(full.containsKey(placement4DelayShowfull) && full.get(placement4DelayShowfull).isAd4Show())
                                    full.get(placement4DelayShowfull).show();
                            }
                        };
                    }
                    placement4DelayShowfull = placement;
                    // This path calls AppOpenManager.Instance with no null check, so
                    // AppOpenManager must be set before any show with a delay of 30000 ms or more.
                    AppOpenManager.Instance.registerMyAppLifecycle(callback4DelayShowFull);
                }
                else
                {
                    // The timed path shows without checking again whether the ad is still ready
                    // when the delay ends.
                    new Handler(mActivity.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            full.get(placement).show();
                        }
                    }, timeDelay);
                }
                return true;
            }
        }
        return false;
    }
    //endregion

    //region fullRewardInter
    public void loadFullRwInter(String placement, String id){
        // Same gated load as loadFull, for the fullRwInter map.
        log("full rwin"+placement+" loadFullRwInter="+id);
        AdmobMyFullRwInter ad;
        if(fullRwInter.containsKey(placement))
            ad = fullRwInter.get(placement);
        else
        {
            ad = new AdmobMyFullRwInter(mActivity, placement,this);
            fullRwInter.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyFullRwInter ad_ = ad;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_.load(id);
                }
            });
        }
    }
    public boolean showFullRwInter(String placement, int timeDelay){
        // Same three delay paths as showFull, including the shared pause listener, for the
        // fullRwInter map.
        log("full rwin "+placement+" showFullRwInter, timeDelay="+timeDelay);
        if(fullRwInter.containsKey(placement))
        {
            AdmobMyFullRwInter ad = fullRwInter.get(placement);
            if(ad.isAd4Show())
            {
                if(timeDelay <= 10)
                    mActivity.runOnUiThread(()->{
                        fullRwInter.get(placement).show();
                    });
                else if(timeDelay>= 30*1000)//must onpause
                {
                    if(callback4DelayShowFull != null)
                        AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                    {
                        callback4DelayShowFull = new MyAppLifecycle() {
                            @Override
                            public void onActivityPause(Activity activity) {
                                AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                                if(fullRwInter.containsKey(placement4DelayShowfull) && fullRwInter.get(placement4DelayShowfull).isAd4Show())
                                    fullRwInter.get(placement4DelayShowfull).show();
                            }
                        };
                    }
                    placement4DelayShowfull = placement;
                    AppOpenManager.Instance.registerMyAppLifecycle(callback4DelayShowFull);
                }
                else
                {
                    new Handler(mActivity.getMainLooper()).postDelayed(()->{
                        fullRwInter.get(placement).show();
                    }, timeDelay);
                }
                return true;
            }
        }
        return false;
    }
    //endregion

    //region fullRewardVideoAd
    public void loadFullRwRw(String placement, String id){
        // Same gated load as loadFull, for the fullRwRw map.
        log("full rwrw "+placement+" loadFullloadFullRwRw="+id);
        AdmobMyFullRwRw ad;
        if(fullRwRw.containsKey(placement))
            ad = fullRwRw.get(placement);
        else
        {
            ad = new AdmobMyFullRwRw(mActivity, placement,this);
            fullRwRw.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyFullRwRw ad_ = ad;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_.load(id);
                }
            });
        }
    }
    public boolean showFullRwRw(String placement, int timeDelay){
        // Same three delay paths as showFull, including the shared pause listener, for the
        // fullRwRw map.
        log("full rwrw "+placement+" showFullRwRw, timeDelay="+timeDelay);
        if(fullRwRw.containsKey(placement))
        {
            AdmobMyFullRwRw ad = fullRwRw.get(placement);
            if(ad.isAd4Show())
            {
                if(timeDelay <= 10)
                    mActivity.runOnUiThread(()->{
                        fullRwRw.get(placement).show();
                    });
                else if(timeDelay>= 30*1000)//must onpause
                {
                    if(callback4DelayShowFull != null)
                        AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                    {
                        callback4DelayShowFull = new MyAppLifecycle() {
                            @Override
                            public void onActivityPause(Activity activity) {
                                AppOpenManager.Instance.unRegisterMyAppLifecycle(callback4DelayShowFull);
                                if(fullRwRw.containsKey(placement4DelayShowfull) && fullRwRw.get(placement4DelayShowfull).isAd4Show())
                                    fullRwRw.get(placement4DelayShowfull).show();
                            }
                        };
                    }
                    placement4DelayShowfull = placement;
                    AppOpenManager.Instance.registerMyAppLifecycle(callback4DelayShowFull);
                }
                else
                {
                    new Handler(mActivity.getMainLooper()).postDelayed(()->{
                        fullRwRw.get(placement).show();
                    }, timeDelay);
                }
                return true;
            }
        }
        return false;
    }
    //endregion

    //region gift
    public void clearCurrGift(String placement){
        // Runs on the caller's thread and only affects a placement already present in gift.
        log("gift clearCurrGift");
        if(gift.containsKey(placement))
            gift.get(placement).clearCurr();
    }
    public void loadGift(String placement, String id){
        // Same gated load as loadFull, for the gift map.
        log("gift "+placement+" loadGift="+id);
        AdmobMyGift ad;
        if(gift.containsKey(placement))
            ad = gift.get(placement);
        else
        {
            ad = new AdmobMyGift(mActivity, placement,this);
            gift.put(placement, ad);
        }
        if(ad.check4Load())
        {
            AdmobMyGift ad_ = ad;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad_.load(id);
                }
            });
        }
    }
    /**
     * Gift has no delay option. A ready ad is always queued for an immediate show on the UI
     * thread.
     */
    public boolean showGift(String placement){
        log("gift "+placement+" showGift");
        if(gift.containsKey(placement))
        {
            AdmobMyGift ad = gift.get(placement);
            if(ad.isAd4Show())
            {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gift.get(placement).show();
                    }
                });
                return true;
            }
        }
        return false;
    }
    //endregion

    //region callback
    public void onLoaded(int adType, String place, String adUnitId, String network)
    {
        // Each event is posted, not called directly, so mCb always runs on the main thread after
        // the current message, whatever thread the ad object reported from.
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onLoaded(adType, place, adUnitId, network);
        });
    }
    public void onLoadFail(int adType, String place, String adUnitId, String error)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onLoadFail(adType, place, adUnitId, error);
        });
    }
    public void onShowFail(int adType, String place, String adUnitId, String error, String buildInfo)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onShowFail(adType, place, adUnitId, error, buildInfo);
        });
    }
    public void onShowed(int adType, String place, String adUnitId, String network)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onShowed(adType, place, adUnitId, network);
        });
    }
    public void onImpresstion(int adType, String place, String adUnitId, String network)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onImpresstion(adType, place, adUnitId, network);
        });
    }
    public void onClick(int adType, String place, String adUnitId, String network)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onClick(adType, place, adUnitId, network);
        });
    }
    public void onDismissed(int adType, String place, String adUnitId, String network)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onDismissed(adType, place, adUnitId, network);
        });
    }
    public void onRewarded(int adType, String place, String adUnitId, String network)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onRewarded(adType, place, adUnitId, network);
        });
    }
    /**
     * Value, currency and precision type are passed through unchanged; valueMicros is in
     * millionths of the currency unit.
     */
    public void onPaidEvent(int adType, String place, String adUnitId, String network, int precisionType, String currencyCode, long valueMicros)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onPaidEvent(adType, place, adUnitId, network, precisionType, currencyCode, valueMicros);
        });
    }
    /**
     * Posted to the main looper like the other events.
     */
    public void onDesTroyAd(int adType, String place, String adUnitId)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            mCb.onDesTroyAd(adType, place, adUnitId);
        });
    }
    //endregion
    public void setLog(boolean isLog){
        // Static field, so this switches logging for every instance.
        _isLog = isLog;
    }
    public void setTypeBnnt(boolean isShowMedia) {
        // Stored for outside readers; this class does not read it.
        isShowMediaBnnt = isShowMedia;
    }
}
