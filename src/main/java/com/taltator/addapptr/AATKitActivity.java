/*
 * Connects a Unity game to the AATKit ad library on Android. Unity calls the public aatkit*
 * methods, and most of them move onto the activity's UI thread: they either post a Runnable and
 * return, or block on a FutureTask until a result comes back. Placements are tracked by name
 * through shared maps: names to AATKit ids, autoreload flags, banner popup windows and their
 * gravity. Native ads sit in a synchronized map under generated ids. AATKit reports back through
 * the Delegate methods, which turn ids back into names and forward events to the Unity object
 * named at init. One of the init methods must run first, because most calls return early until the
 * bridge flag is set.
 */
package com.taltator.addapptr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.taltator.addapptr.ad.NativeAd;
import com.taltator.addapptr.ad.NativeAdData;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Used as a lazily created singleton. AATKit.init receives sInstance as its delegate, so the
 * object returned by instance() is the one that gets the callbacks below.
 */
public class AATKitActivity implements AATKit.Delegate {
    private static final String TAG         = "AATKitUnity";
    /**
     * Reported to PluginVersioningTool during init and prefixed to AATKit's own version in
     * aatkitGetVersion.
     */
    private static final String VERSION     = "2.8.6";

    /**
     * Set to true only at the end of a successful init Runnable on the UI thread, and cleared in
     * aatkitOnDestroy. isAATKit needs both this flag and AATKit's own state.
     */
    private boolean isInitialized           = false;
    /**
     * Gates log() only. Error logs and the init messages go through Log directly and always
     * appear. Only aatkitSetDebugEnabled sets it, and nothing here clears it.
     */
    private boolean debugLog                = false;
    
    /**
     * Static counter behind native ad ids. It is incremented before use, so the first id is
     * "native_1". It is never reset, so an id is not reused while the class stays loaded.
     */
    private static  int nativeAdLastId      = 0;

    /**
     * Name of the Unity GameObject that receives UnitySendMessage events. Each init variant stores
     * it before any early return, so a repeated init call can still redirect events.
     */
    private String  aatkitObject;
    /**
     * Refreshed from UnityPlayer.currentActivity on every isActivity call, so work is posted to
     * the activity that is current at call time.
     */
    private Activity activity;
    
    private static AATKitActivity           sInstance;
    /**
     * Placement name to the integer id returned by AATKit.createPlacement. Most methods look ids
     * up here by name. getPlacementNameById scans it in reverse to name delegate events.
     */
    private HashMap<String, Integer>        placementsMap;
    /**
     * Per name, whether autoreload should be running. The resume and re-show paths read it to
     * restart reloading. Native placements get no entry in aatkitCreatePlacement.
     */
    private HashMap<String, Boolean>        placementsAutoreload;
    /**
     * Native ad id, as returned to Unity, to the ad data and the view it is attached to. Filled
     * on Unity's thread and read on the UI thread, so it is synchronized.
     */
    private Map<String, AATKitNativeAd>     nativeAds;
    /**
     * Per banner name, the layout params whose gravity alone decides where updatePopupPosition
     * puts the popup. Stored so alignment survives hiding and re-showing.
     */
    private HashMap<String, FrameLayout.LayoutParams> bannersLayoutParams;
    /**
     * Per banner name, the popup wrapper with its stored pixel size. Entries are only added or
     * marked invisible, never removed, including on destroy.
     */
    private HashMap<String, AATKitUnityBanner> bannersPopupWindows;

    /**
     * Creates the shared bridge on first use. Every later call returns the same object with its
     * maps.
     */
    public static AATKitActivity instance() {
        if (sInstance == null) {
            sInstance = new AATKitActivity();
        }
        return sInstance;
    }

    /**
     * The maps start empty and are filled by aatkitCreatePlacement, addViewToPopupFor and
     * aatkitGetNativeAd. The activity captured here is replaced on each isActivity check.
     */
    public AATKitActivity() {
        placementsMap           = new HashMap<String, Integer>();
        placementsAutoreload    = new HashMap<String, Boolean>();
        nativeAds               = Collections.synchronizedMap(new HashMap<String, AATKitNativeAd>());
        bannersLayoutParams     = new HashMap<String, FrameLayout.LayoutParams>();
        bannersPopupWindows     = new HashMap<String, AATKitUnityBanner>();

        activity = UnityPlayer.currentActivity;
    }

    /***   *   *   AATKitBridge  Life  Cycle   *   *   ***/

    public void aatkitOnResume() {
        // On the UI thread it resumes AATKit, restarts autoreload for flagged placements, then
        // re-shows every banner popup after a 500 ms delay.
        log("onResume");
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // AATKit is told about the resume before any placement is restarted.
                AATKit.onActivityResume(activity);
                startPlacementsAutoReload();
                // Created inside the UI Runnable, so the Handler is bound to the main looper and
                // the delayed task also runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For placements flagged for autoreload, aatkitAddPlacementToView calls
                        // startPlacementAutoReload again after the restart above.
                        addBannerPlacementsToView();
                    }
                }, 500);
            }
        });
    }

    /**
     * Visits every popup entry, hidden or not. Each call goes through the public method, which
     * checks state again and posts its own Runnable, so the popups appear in later UI passes
     * rather than in this loop.
     */
    private void addBannerPlacementsToView() {
        Iterator itPopupWindows = bannersPopupWindows.entrySet().iterator();
        while (itPopupWindows.hasNext()) {
            Map.Entry pairs = (Map.Entry) itPopupWindows.next();
            String placementName = (String) pairs.getKey();
            // Hidden popups get a fresh PopupWindow. Visible ones are dismissed and shown again
            // with the placement's current view.
            aatkitAddPlacementToView(placementName);
        }
    }

    /**
     * Only entries whose flag is true are restarted. The (boolean) cast unboxes the stored
     * Boolean.
     */
    private void startPlacementsAutoReload() {
        Iterator it = placementsAutoreload.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((boolean) pairs.getValue()) {
                // The id comes from placementsMap by the same name, so both maps must hold the
                // name.
                AATKit.startPlacementAutoReload(placementsMap.get(pairs.getKey()));
            }
        }
    }

    /**
     * The mirror of aatkitOnResume. On the UI thread it pauses AATKit, hides every banner popup
     * and stops flagged autoreloads. The flags stay true, so the next resume restarts them.
     */
    public void aatkitOnPause() {
        log("onPause");
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.onActivityPause(activity);
                // Hiding is queued as separate Runnables and finishes after this one returns. Each
                // of them also stops autoreload for its flagged placement.
                removeBannerPlacementsFromView();
                stopPlacementsAutoReload();
            }
        });
    }

    /**
     * Each call checks isAATKit synchronously and then posts the actual dismissal. That is why the
     * caller must still hold an initialized state when it calls this.
     */
    private void removeBannerPlacementsFromView() {
        Iterator itPopupWindows = bannersPopupWindows.entrySet().iterator();
        while (itPopupWindows.hasNext()) {
            Map.Entry pairs = (Map.Entry) itPopupWindows.next();
            String placementName = (String) pairs.getKey();
            // Marks the popup invisible, so a later add builds a new PopupWindow instead of
            // reusing the dismissed one.
            aatkitRemovePlacementFromView(placementName);
        }
    }

    private void  stopPlacementsAutoReload() {
        Iterator it = placementsAutoreload.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if ((boolean)pairs.getValue()) {
                AATKit.stopPlacementAutoReload(placementsMap.get(pairs.getKey()));
            }
        }
    }

    /**
     * Tears the bridge down on the UI thread. The order is pause, stop reloads, hide banners, drop
     * the flag and the name maps, then destroy AATKit.
     */
    public void aatkitOnDestroy() {
        log("onDestroy");
        if (!isAATKit() || !isActivity()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because the state can change between posting
                // and running, for example when a second destroy request was queued before this
                // one ran.
                if (!isAATKit()) {
                    return;
                }
                // AATKit gets a pause before destroy, matching the order of aatkitOnPause.
                AATKit.onActivityPause(activity);
                stopPlacementsAutoReload();
                removeBannerPlacementsFromView();
                // Cleared only after the popups were hidden, whose calls still need the flag.
                isInitialized = false;
                // Only the name-to-id and autoreload maps are cleared. Popup windows, layout
                // params and native ads stay in their maps.
                placementsMap.clear();
                placementsAutoreload.clear();
                // After this, AATKit.isInitialized() decides whether a later init call may run
                // again.
                AATKit.destroy();
            }
        });
    }

    /********************************
     **   *   *   HELPERS   *       **
     ********************************/

    private void log(String message) {
        // A no-op unless aatkitSetDebugEnabled was called. The message is still built by the
        // caller either way.
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * Refreshes the activity field as a side effect, so it must run before any use of activity in
     * a public method.
     */
    private boolean isActivity() {
        activity = UnityPlayer.currentActivity;
        if (activity == null) {
            Log.e(TAG, "Fatal error! Activity is null.");
            return false;
        }
        return true;
    }

    /**
     * Both the bridge flag and AATKit's own state must be true. Either one alone makes the calling
     * method return its default value.
     */
    private boolean isAATKit() {
        if (!isInitialized || !AATKit.isInitialized()) {
            Log.e(TAG, "Fatal error! aatkit is not initialized!");
            return false;
         }
        return true;
    }

    /**
     * Physical screen diagonal in inches: pixel width over xdpi and pixel height over ydpi,
     * combined by Pythagoras. On API 14–16 the raw size comes through reflective
     * getRawWidth/getRawHeight, on 17+ through getRealSize. If reflection throws, the app-area
     * metrics stay in use. Example: 1080x1920 px at 400 dpi gives 2.7 by 4.8 inches, sqrt(7.29 +
     * 23.04) ≈ 5.51, so BannerAuto picks the small banner.
     */
    @SuppressLint("NewApi")
    private double getDeviceScreenDiagonal(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float mWidthPixels  = displayMetrics.widthPixels;
        float mHeightPixels = displayMetrics.heightPixels;

        // Below API 14 neither branch runs, and the size from getMetrics is used as is.
        if(android.os.Build.VERSION.SDK_INT >= 14 && android.os.Build.VERSION.SDK_INT < 17) {
            try {
                mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                mHeightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        } else if (android.os.Build.VERSION.SDK_INT >= 17) {
            try {
                // getRealMetrics also refills xdpi and ydpi used below, before the real pixel size
                // replaces the width and height.
                display.getRealMetrics(displayMetrics);
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                mWidthPixels = realSize.x;
                mHeightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }

        float widthInches = mWidthPixels/displayMetrics.xdpi;
        float heightInches = mHeightPixels/displayMetrics.ydpi;
        // Returns inches as a double. aatkitCreatePlacement compares it against 6.5.
        return Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    }

    /***   *   *   PLACEMENTS   *   *    ***/

    private String getPlacementNameById(int id) {
        // Reverse lookup by linear scan of placementsMap, returning the first name whose id
        // matches. An unknown id, for example after destroy cleared the map, yields "", which is
        // then sent to Unity as the event argument.
        String placementName = "";
        Iterator it = placementsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            // The (int) cast unboxes the stored Integer before the comparison.
            if ((int)pairs.getValue() == id) {
                placementName = (String)pairs.getKey();
                break;
            }
        }
        return placementName;
    }

    /**
     * Unity passes networks as ordinals, used as indexes into values(). The order is a contract
     * with the Unity side, and reordering would change every mapping. The native ad network codes
     * in aatkitGetNativeAd are the same ordinals. IAD and MADVERTISE have no case in any switch,
     * so they end in the default branch.
     */
    private enum AATKitAdNetwork {
        ADCOLONY,
        ADMOB,
        ADX,
        AMAZON,
        APPLOVIN,
        APPRUPT,
        DFP,
        EMPTY,
        FACEBOOK,
        FLURRY,
        HOUSE,
        IAD,
        INMOBI,
        LOOPME,
        MADVERTISE,
        MDOTM,
        MILLENNIAL,
        MOPUB,
        NEXAGE,
        OPENX,
        PUBMATIC,
        SMAATO,
        SMARTAD,
        SMARTSTREAMTV,
        UNITYADS,
        REVMOB,
        PERMODO
    }

    /**
     * Unity alignment codes. switchLayoutParams turns each one into a gravity, and
     * updatePopupPosition turns that gravity into pixel coordinates.
     */
    private static final int TopLeft        = 0;
    private static final int TopCenter      = 1;
    private static final int TopRight       = 2;
    private static final int BottomLeft     = 3;
    private static final int BottomCenter   = 4;
    private static final int BottomRight    = 5;

    /**
     * Unity size codes. Any code except BannerAuto is used directly as an index into
     * PlacementSize.values(), so those codes follow that enum's order. BannerAuto (10) is resolved
     * by screen size and never used as an index.
     */
    private static final int Banner320x53   = 0;
    private static final int Banner768x90   = 1;
    private static final int Banner300x250  = 2;
    private static final int Fullscreen     = 3;
    private static final int Native         = 5;
    private static final int MultiSizeBanner= 6;
    private static final int BannerAuto     = 10;


    /*******************************************
     **   *   *   *   *   INTERFACE   *   *   **
     *******************************************/

    /***  *  AATKitInterface  *  ***/

    public void aatkitInit(String objectName) {
        // Returns at once if there is no activity or AATKit is already initialized. Otherwise it
        // runs init on the UI thread and blocks the caller on the FutureTask until init finishes
        // or throws.
        Log.d(TAG, "init");
        aatkitObject = objectName;
        if (!isActivity() || AATKit.isInitialized()) {
            return;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        // Plugin information is recorded before AATKit.init runs.
                        PluginVersioningTool.appendPluginInformation(PluginVersioningTool.PluginName.Unity, VERSION);
                        AATKit.init(activity.getApplication(), sInstance);
                        // Reports the current activity as resumed right after init. Later resumes
                        // go through aatkitOnResume.
                        AATKit.onActivityResume(activity);
                        // Set last, so an exception in init leaves the bridge uninitialized and
                        // later calls keep returning early.
                        isInitialized = true;
                        return true;
                    }
                });
        // runOnUiThread runs the task immediately when already on the UI thread, so the get()
        // below does not wait on itself there.
        activity.runOnUiThread(futureResult);
        try {
            if (!futureResult.get()) {
                Log.e(TAG, "Can't init aatkit!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The task's exception arrives wrapped in an ExecutionException, and its cause is what
            // gets logged.
            Throwable cause = e.getCause();
            Log.e(TAG, "init call error!", cause);
        }
    }

    /**
     * Same flow as aatkitInit, but the test id is passed to AATKit.init.
     */
    public void aatkitInitWithTestMode(String objectName, final int testID) {
        Log.d(TAG, "initWithTestMode");
        aatkitObject = objectName;
        if (!isActivity() || AATKit.isInitialized()) {
            return;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        Log.d(TAG, "Init testID = " + testID);
                        PluginVersioningTool.appendPluginInformation(PluginVersioningTool.PluginName.Unity, VERSION);
                        AATKit.init(activity.getApplication(), sInstance, testID);
                        AATKit.onActivityResume(activity);
                        isInitialized = true;
                        return true;
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            if (!futureResult.get()) {
                Log.e(TAG, "Can't init aatkit!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "initWithTestMode call error!", cause);
        }
    }

    /**
     * Same flow as aatkitInit, but AATKit.init receives the caching switch and the initial rules
     * string.
     */
    public void aatkitInitWithRulesCaching(String objectName, final boolean cachingEnabled, final String initialRules) {
        Log.d(TAG, "initWithRulesCaching");
        aatkitObject = objectName;
        if (!isActivity() || AATKit.isInitialized()) {
            return;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        PluginVersioningTool.appendPluginInformation(PluginVersioningTool.PluginName.Unity, VERSION);
                        AATKit.init(activity.getApplication(), sInstance, cachingEnabled, initialRules);
                        AATKit.onActivityResume(activity);
                        isInitialized = true;
                        return true;
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            if (!futureResult.get()) {
                Log.e(TAG, "Can't init aatkit!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "initWithRulesCaching call error!", cause);
        }
    }

    /**
     * Turns on this bridge's own debug messages only. Detailed AATKit logging is switched by the
     * adb property named in the message.
     */
    public void aatkitSetDebugEnabled()  {
        if (!isActivity()) {
            return;
        }
        Log.d(TAG, "Please use: 'adb shell setprop log.tag.AATKit VERBOSE' to get detailed debug logs.");
        debugLog = true;
    }

    /**
     * Toggles AATKit's debug screen on the UI thread without waiting for it.
     */
    public void aatkitSetDebugShakeEnabled(final boolean enabled) {
        log("setDebugShakeEnabled = " + enabled);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    AATKit.enableDebugScreen();
                } else {
                    AATKit.disableDebugScreen();
                }
            }
        });
    }

    /**
     * Works without init checks. It joins the plugin version and AATKit's version into one string.
     */
    public String aatkitGetVersion() {
        log("getVersion");
        return VERSION + " (internal " + AATKit.getVersion() + ")";
    }

    /**
     * Passes AATKit's debug string through without init or activity checks.
     */
    public String aatkitGetDebugInfo() {
        log("getDebugInfo");
        return AATKit.getDebugInfo();
    }

    /**
     * Blocks the caller while the UI thread maps the ordinal to an AdNetwork and asks AATKit.
     * Example: network 1 is ADMOB. Unsupported entries (IAD, MADVERTISE) return false. An index
     * outside the enum throws inside the task, and the caller gets false after the error is
     * logged.
     */
    public boolean aatkitIsNetworkEnabled(final int network) {
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
            new FutureTask<Boolean>(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // values() is indexed directly, so the Unity code must be an ordinal of
                    // AATKitAdNetwork.
                    AATKitAdNetwork aatkitNetwork = AATKitAdNetwork.values()[network];
                    boolean value = false;
                    switch(aatkitNetwork) {
                        case ADCOLONY:
                            value = AATKit.isNetworkEnabled(AdNetwork.ADCOLONY);
                            break;
                        case ADMOB:
                            value = AATKit.isNetworkEnabled(AdNetwork.ADMOB);
                            break;
                        case ADX:
                            value = AATKit.isNetworkEnabled(AdNetwork.ADX);
                            break;
                        case AMAZON:
                            value = AATKit.isNetworkEnabled(AdNetwork.AMAZON);
                            break;
                        case APPLOVIN:
                            value = AATKit.isNetworkEnabled(AdNetwork.APPLOVIN);
                            break;
                        case APPRUPT:
                            value = AATKit.isNetworkEnabled(AdNetwork.APPRUPT);
                            break;
                        case DFP:
                            value = AATKit.isNetworkEnabled(AdNetwork.DFP);
                            break;
                        case EMPTY:
                            value = AATKit.isNetworkEnabled(AdNetwork.EMPTY);
                            break;
                        case FACEBOOK:
                            value = AATKit.isNetworkEnabled(AdNetwork.FACEBOOK);
                            break;
                        case FLURRY:
                            value = AATKit.isNetworkEnabled(AdNetwork.FLURRY);
                            break;
                        case HOUSE:
                            value = AATKit.isNetworkEnabled(AdNetwork.HOUSE);
                            break;
                        case INMOBI:
                            value = AATKit.isNetworkEnabled(AdNetwork.INMOBI);
                            break;
                        case LOOPME:
                            value = AATKit.isNetworkEnabled(AdNetwork.LOOPME);
                            break;
                        case MDOTM:
                            value = AATKit.isNetworkEnabled(AdNetwork.MDOTM);
                            break;
                        case MILLENNIAL:
                            value = AATKit.isNetworkEnabled(AdNetwork.MILLENNIAL);
                            break;
                        case MOPUB:
                            value = AATKit.isNetworkEnabled(AdNetwork.MOPUB);
                            break;
                        case NEXAGE:
                            value = AATKit.isNetworkEnabled(AdNetwork.NEXAGE);
                            break;
                        case OPENX:
                            value = AATKit.isNetworkEnabled(AdNetwork.OPENX);
                            break;
                        case PUBMATIC:
                            value = AATKit.isNetworkEnabled(AdNetwork.PUBMATIC);
                            break;
                        case SMAATO:
                            value = AATKit.isNetworkEnabled(AdNetwork.SMAATO);
                            break;
                        case SMARTAD:
                            value = AATKit.isNetworkEnabled(AdNetwork.SMARTAD);
                            break;
                        case SMARTSTREAMTV:
                            value = AATKit.isNetworkEnabled(AdNetwork.SMARTSTREAMTV);
                            break;
                        case UNITYADS:
                            value = AATKit.isNetworkEnabled(AdNetwork.UNITYADS);
                            break;
                        case REVMOB:
                            value = AATKit.isNetworkEnabled(AdNetwork.REVMOB);
                            break;
                        case PERMODO:
                            value = AATKit.isNetworkEnabled(AdNetwork.PERMODO);
                            break;
                        default: {
                            log("This network does not exist or it's not supported!");
                        }
                    }
                    // Logged on the UI thread before the value goes back to the blocked caller.
                    log("isNetworkEnabled" + network + " = " + value);
                    return value;
                }
            });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "isNetworkEnabled call error!", cause);
        }
        // Reached only after an exception. The not-initialized path already returned false above.
        return false;
    }

    /**
     * Fire-and-forget version of the network switch. The caller does not learn whether the network
     * existed.
     */
    public void aatkitSetNetworkEnabled(final int network, final boolean enabled) {
        log("setNetworkEnabled " + network);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKitAdNetwork aatkitNetwork = AATKitAdNetwork.values()[network];
                switch(aatkitNetwork) {
                    case ADCOLONY:
                        AATKit.setNetworkEnabled(AdNetwork.ADCOLONY, enabled);
                        break;
                    case ADMOB:
                        AATKit.setNetworkEnabled(AdNetwork.ADMOB, enabled);
                        break;
                    case ADX:
                        AATKit.setNetworkEnabled(AdNetwork.ADX, enabled);
                        break;
                    case AMAZON:
                        AATKit.setNetworkEnabled(AdNetwork.AMAZON, enabled);
                        break;
                    case APPLOVIN:
                        AATKit.setNetworkEnabled(AdNetwork.APPLOVIN, enabled);
                        break;
                    case APPRUPT:
                        AATKit.setNetworkEnabled(AdNetwork.APPRUPT, enabled);
                        break;
                    case DFP:
                        AATKit.setNetworkEnabled(AdNetwork.DFP, enabled);
                        break;
                    case EMPTY:
                        AATKit.setNetworkEnabled(AdNetwork.EMPTY, enabled);
                        break;
                    case FACEBOOK:
                        AATKit.setNetworkEnabled(AdNetwork.FACEBOOK, enabled);
                        break;
                    case FLURRY:
                        AATKit.setNetworkEnabled(AdNetwork.FLURRY, enabled);
                        break;
                    case HOUSE:
                        AATKit.setNetworkEnabled(AdNetwork.HOUSE, enabled);
                        break;
                    case INMOBI:
                        AATKit.setNetworkEnabled(AdNetwork.INMOBI, enabled);
                        break;
                    case LOOPME:
                        AATKit.setNetworkEnabled(AdNetwork.LOOPME, enabled);
                        break;
                    case MDOTM:
                        AATKit.setNetworkEnabled(AdNetwork.MDOTM, enabled);
                        break;
                    case MILLENNIAL:
                        AATKit.setNetworkEnabled(AdNetwork.MILLENNIAL, enabled);
                        break;
                    case MOPUB:
                        AATKit.setNetworkEnabled(AdNetwork.MOPUB, enabled);
                        break;
                    case NEXAGE:
                        AATKit.setNetworkEnabled(AdNetwork.NEXAGE, enabled);
                        break;
                    case OPENX:
                        AATKit.setNetworkEnabled(AdNetwork.OPENX, enabled);
                        break;
                    case PUBMATIC:
                        AATKit.setNetworkEnabled(AdNetwork.PUBMATIC, enabled);
                        break;
                    case SMAATO:
                        AATKit.setNetworkEnabled(AdNetwork.SMAATO, enabled);
                        break;
                    case SMARTAD:
                        AATKit.setNetworkEnabled(AdNetwork.SMARTAD, enabled);
                        break;
                    case SMARTSTREAMTV:
                        AATKit.setNetworkEnabled(AdNetwork.SMARTSTREAMTV, enabled);
                        break;
                    case UNITYADS:
                        AATKit.setNetworkEnabled(AdNetwork.UNITYADS, enabled);
                        break;
                    case REVMOB:
                        AATKit.setNetworkEnabled(AdNetwork.REVMOB, enabled);
                        break;
                    case PERMODO:
                        AATKit.setNetworkEnabled(AdNetwork.PERMODO, enabled);
                        break;
                    default: {
                        log("This network does not exist or it's not supported!");
                    }
                }
            }
        });
    }

    /**
     * Blocks the caller while the UI thread creates the placement. It returns its pixel size as
     * "WxH", or null before init or on error. Banners get a popup right away, and every placement
     * except Native starts with autoreload off. Native and MultiSizeBanner hit no size case and
     * return "0x0". Example: BannerAuto on a 5.5-inch screen at density 2.0 resolves to 320x53 and
     * returns "640x106".
     */
    public String aatkitCreatePlacement(final String placementName, final int placementSize) {
        log("createPlacement: " + placementName + " - " + placementSize);
        if (!isActivity() || !isAATKit()) {
            return null;
        }
        FutureTask<String> futureResult =
                new FutureTask<String>(new Callable<String>() {
                    public String call() throws Exception {
                        int currentPlacementSize = placementSize;
                        int placement;

                        // The auto size is chosen once here. Only currentPlacementSize remembers
                        // the choice, for the size calculation below.
                        if (placementSize == BannerAuto) {
                            // Screens of 6.5 inches or more get the 768x90 banner, smaller ones
                            // the 320x53 banner.
                            if (getDeviceScreenDiagonal(activity) >= 6.5) {
                                currentPlacementSize = Banner768x90;
                                placement = AATKit.createPlacement(placementName, PlacementSize.Banner768x90);
                            } else {
                                currentPlacementSize = Banner320x53;
                                placement = AATKit.createPlacement(placementName, PlacementSize.Banner320x53);
                            }
                        } else {
                            placement = AATKit.createPlacement(placementName, PlacementSize.values()[placementSize]);
                        }

                        // Tests the requested code, not the resolved one. BannerAuto is not in the
                        // excluded list, so it counts as a banner and gets a popup.
                        if (placementSize != Fullscreen && placementSize != Native && placementSize != MultiSizeBanner) {
                            View placementView = AATKit.getPlacementView(placement);
                            addViewToPopupFor(placementName, placementView);
                        }

                        // A repeated name overwrites the old id here, while the popup for that
                        // name is reused by addViewToPopupFor.
                        placementsMap.put(placementName, placement);
                        if (placementSize != Native) {
                            placementsAutoreload.put(placementName, false);
                        }

                        // Banner sizes are dp values scaled by the density and rounded to whole
                        // pixels.
                        float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;
                        int width = 0;
                        int height = 0;
                        // Switches on the resolved size, so BannerAuto lands in one of the two
                        // banner cases.
                        switch (currentPlacementSize) {
                            case Banner320x53: {
                                width = Math.round(320 * density);
                                height = Math.round(53 * density);
                                break;
                            }
                            case Banner768x90: {
                                width = Math.round(768 * density);
                                height = Math.round(90 * density);
                                break;
                            }
                            case Banner300x250: {
                                width = Math.round(300 * density);
                                height = Math.round(250 * density);
                                break;
                            }
                            // Fullscreen reports the app-area display size from getMetrics, not
                            // the real screen size used by getDeviceScreenDiagonal. It is the last
                            // case, so the missing break has no effect.
                            case Fullscreen: {
                                WindowManager windowManager = activity.getWindowManager();
                                Display display = windowManager.getDefaultDisplay();

                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                display.getMetrics(displayMetrics);

                                width = displayMetrics.widthPixels;
                                height = displayMetrics.heightPixels;
                            }
                        }
                        log("placement size: " + width + "x" + height);
                        return width + "x" + height;
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "createPlacement call error!", cause);
        }
        return null;
    }

    /**
     * Shows a placement view in a per-name PopupWindow over the decor view, in one of three ways.
     * With no entry, a wrapper is created. When the entry is marked invisible, a new PopupWindow
     * replaces the dismissed one. Otherwise the shown popup is dismissed and its content and
     * stored size swapped. The view must already carry layout params, since their width and height
     * become the size used for positioning.
     */
    private void  addViewToPopupFor(String placementName, View view) {
        FrameLayout.LayoutParams layoutParams = bannersLayoutParams.get(placementName);
        if (layoutParams == null) {
            // Without a stored alignment the banner defaults to bottom centre. The params are
            // stored even then, so later calls reuse them.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        }

        bannersLayoutParams.put(placementName, layoutParams);

        AATKitUnityBanner popupWindow = bannersPopupWindows.get(placementName);
        Window currentWindow = activity.getWindow();

        if (popupWindow == null) {
            // The PopupWindow itself is sized from the WRAP_CONTENT params, while the wrapper
            // keeps the view's own width and height for positioning.
            popupWindow = new AATKitUnityBanner(new PopupWindow(view, layoutParams.width, layoutParams.height), view.getLayoutParams().width, view.getLayoutParams().height);
            bannersPopupWindows.put(placementName, popupWindow);
        } else if (popupWindow.isInvisible) {
            // The stored width and height from before hiding are kept in this branch.
            popupWindow.popupWindow = new PopupWindow(view, layoutParams.width, layoutParams.height);
            popupWindow.isInvisible = false;
        } else {
            // Only this branch refreshes the stored size, as when a multi-size banner of another
            // size arrives.
            popupWindow.width = view.getLayoutParams().width;
            popupWindow.height = view.getLayoutParams().height;

            popupWindow.popupWindow.dismiss();
            popupWindow.popupWindow.setContentView(view);
        }
        // The decor view's system UI flags are copied onto the content view so the popup follows
        // the game's fullscreen mode.
        int visibilityFlags = currentWindow.getDecorView().getSystemUiVisibility();
        popupWindow.popupWindow.getContentView().setSystemUiVisibility(visibilityFlags);
        // Shown at the decor view's origin first. The final position is applied one UI pass later
        // by the posted update below.
        popupWindow.popupWindow.showAtLocation(currentWindow.getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        final AATKitUnityBanner finalPopupWindow = popupWindow;
        final FrameLayout.LayoutParams finalLayoutParams = layoutParams;
        // Posting to the view makes the positioning run on a later pass, after the popup has been
        // shown at the origin.
        view.post(new Runnable() {
            @Override
            public void run() {
                updatePopupPosition(finalLayoutParams, finalPopupWindow);
            }
        });
    }

    /**
     * Turns a gravity into the popup's top-left pixel position from the decor view's size and the
     * stored banner size, then moves and resizes the popup. Only exact gravity combinations match.
     * Top-left and any other value stay at 0,0. Example: decor 1080x1920, banner 640x106, bottom
     * centre gives x = 540 − 320 = 220 and y = 1920 − 106 = 1814.
     */
    private void updatePopupPosition(FrameLayout.LayoutParams layoutParams, AATKitUnityBanner popupWindow) {
        int posX = 0, posY = 0;
        int width = popupWindow.width;
        int height = popupWindow.height;

        View rootView = activity.getWindow().getDecorView();
        // Read from the decor view at call time, so a rotation is only picked up the next time
        // this runs.
        int realWidth = rootView.getWidth();
        int realHeight = rootView.getHeight();

        if (layoutParams.gravity == (Gravity.TOP|Gravity.CENTER_HORIZONTAL)) {
            posX = (realWidth / 2) - (width / 2);
        } else if (layoutParams.gravity == (Gravity.TOP|Gravity.RIGHT)) {
            posX = realWidth - width;
        } else if (layoutParams.gravity == (Gravity.BOTTOM|Gravity.LEFT)) {
            posY = realHeight - height;
        } else if (layoutParams.gravity == (Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)) {
            posX = (realWidth / 2) - (width / 2);
            posY = realHeight - height;
        } else if (layoutParams.gravity == (Gravity.BOTTOM|Gravity.RIGHT)) {
            posX = realWidth - width;
            posY = realHeight - height;
        }

        // Passes the stored width and height as well, so the popup also takes the banner's pixel
        // size.
        popupWindow.popupWindow.update(posX, posY, width, height);
    }

    /**
     * Re-shows a banner's popup on the UI thread with AATKit's current view for that placement. It
     * restarts autoreload when the name is flagged.
     */
    public void aatkitAddPlacementToView(final String placementName) {
        log("addPlacementToView: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View placementView = AATKit.getPlacementView(placementsMap.get(placementName));
                addViewToPopupFor(placementName, placementView);
                // Read from placementsAutoreload by name, so the name must have been created
                // through aatkitCreatePlacement.
                if (placementsAutoreload.get(placementName)) {
                    AATKit.startPlacementAutoReload(placementsMap.get(placementName));
                }
            }
        });
    }

    /**
     * Hides a banner popup and stops its autoreload, but keeps the flag. That way resume and
     * re-show can start reloading again.
     */
    public void aatkitRemovePlacementFromView(final String placementName) {
        log("removePlacementFromView: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKitUnityBanner popupWindow = bannersPopupWindows.get(placementName);
                if (popupWindow != null) {
                    popupWindow.popupWindow.dismiss();
                    // The flag tells addViewToPopupFor to build a new PopupWindow next time
                    // instead of dismissing this one again.
                    popupWindow.isInvisible = true;
                }
                if (placementsAutoreload.get(placementName)) {
                    AATKit.stopPlacementAutoReload(placementsMap.get(placementName));
                }
            }
        });
    }

    /**
     * Starts reloading and records the flag. The flag is what makes pause, resume and re-show stop
     * and restart this placement.
     */
    public void aatkitStartPlacementAutoReload(final String placementName) {
        log("startPlacementAutoReload: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.startPlacementAutoReload(placementsMap.get(placementName));
                placementsAutoreload.put(placementName, true);
            }
        });
    }

    /**
     * Stops reloading and clears the flag, so resume and re-show no longer restart it.
     */
    public void aatkitStopPlacementAutoReload(final String placementName) {
        log("stopPlacementAutoReload: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.stopPlacementAutoReload(placementsMap.get(placementName));
                placementsAutoreload.put(placementName, false);
            }
        });
    }

    /**
     * Blocks the caller for AATKit's reload result. It returns false before init or when the task
     * throws.
     */
    public boolean aatkitReloadPlacement(final String placementName) {
        log("reloadPlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return AATKit.reloadPlacement(placementsMap.get(placementName));
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "reloadPlacement call error!", cause);
        }
        return false;
    }

    /**
     * Same as aatkitReloadPlacement, with the forced switch passed to AATKit.
     */
    public boolean aatkitReloadPlacementForced(final String placementName, final boolean forced) {
        log("reloadPlacement: " + placementName + " forced: " + forced);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return AATKit.reloadPlacement(placementsMap.get(placementName), forced);
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "reloadPlacementForced call error!", cause);
        }
        return false;
    }

    /**
     * Blocks the caller for AATKit's answer. It returns false before init or on error.
     */
    public boolean aatkitHasAdForPlacement(final String placementName) {
        log("hasAdForPlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return AATKit.hasAdForPlacement(placementsMap.get(placementName));
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "hasAdForPlacement call error!", cause);
        }
        return false;
    }

    /**
     * Starts reloading with a custom interval but does not set the autoreload flag. On its own it
     * is therefore not stopped on pause or restarted on resume. A restart through the flag uses
     * the call without seconds.
     */
    public void  aatkitStartPlacementAutoReloadWithSeconds(final String placementName, final int seconds) {
        log("startPlacementAutoReloadWithSeconds: " + placementName + " - " + seconds);
        if (!isActivity() || !isAATKit()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.startPlacementAutoReload(placementsMap.get(placementName), seconds);
            }
        });
    }

    /**
     * Banner alignment and multi-size alignment share setPopupAlignment. The code is one of the
     * TopLeft..BottomRight constants.
     */
    public void aatkitSetPlacementAlignment(final String placementName, final int bannerAlignment) {
        log("setPlacementAlignment: " + placementName + " - " + bannerAlignment);
        setPopupAlignment(placementName, bannerAlignment);
    }

    public void aatkitSetMultiSizeAlignment(final String placementName, final int multiSizeAlignment) {
        log("aatkitSetMultiSizeAlignment: " + multiSizeAlignment);
        setPopupAlignment(placementName, multiSizeAlignment);
    }

    /**
     * The popup is looked up on the calling thread before the checks. A placement without a popup
     * is ignored: a native or fullscreen placement, or a multi-size banner before its first ad.
     * The new params are stored after repositioning, so later re-shows and ad arrivals keep this
     * alignment.
     */
    private void  setPopupAlignment(final String placementName, final int bannerAlignment) {
        final AATKitUnityBanner popupWindow = bannersPopupWindows.get(placementName);
        if (!isActivity() || !isAATKit() || popupWindow == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout.LayoutParams layoutParams = switchLayoutParams(bannerAlignment);
                updatePopupPosition(layoutParams, popupWindow);
                bannersLayoutParams.put(placementName, layoutParams);
            }
        });
    }

    /**
     * Builds WRAP_CONTENT params carrying only the gravity for an alignment code. An unknown code
     * keeps the default gravity, which matches no branch in updatePopupPosition, so the popup ends
     * up at the top left.
     */
    @NonNull private FrameLayout.LayoutParams switchLayoutParams(final int bannerAlignment) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (bannerAlignment) {
            case TopLeft:
                layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
                break;
            case TopCenter:
                layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                break;
            case TopRight:
                layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
                break;
            case BottomLeft:
                layoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
                break;
            case BottomCenter:
                layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                break;
            case BottomRight:
                layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                break;
        }
        return layoutParams;
    }

    /**
     * Absolute pixel position for a banner popup, shared with the multi-size variant.
     */
    public void aatkitSetPlacementPosition(final String placementName, final int posX, final int posY) {
        log("setPlacementPosition: " + placementName + " - " + posX + "x" + posY);
        setPopupPosition(placementName, posX, posY);
    }

    public void aatkitSetMultiSizePosition(final String placementName, final int posX, final int posY) {
        log("aatkitSetMultiSizePosition: " + posX + "x" + posY);
        setPopupPosition(placementName, posX, posY);
    }

    /**
     * Moves the popup without storing the position. The next updatePopupPosition, on ad arrival or
     * re-show, places it by the stored gravity again.
     */
    private void  setPopupPosition(final String placementName, final int posX, final int posY) {
        final AATKitUnityBanner popupWindow = bannersPopupWindows.get(placementName);
        if (!isActivity() || !isAATKit() || popupWindow == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For PopupWindow.update, −1 for width and height keeps the current size.
                popupWindow.popupWindow.update(posX, posY, -1, -1);
            }
        });
    }

    /**
     * Blocks the caller for AATKit's show result. It returns false before init or on error.
     */
    public boolean aatkitShowPlacement(final String placementName) {
        log("showPlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
            new FutureTask<Boolean>(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return AATKit.showPlacement(placementsMap.get(placementName));
                }
            });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "showPlacement call error!", cause);
        }
        return false;
    }

    /**
     * The three promo methods below just post the AATKit call to the UI thread after the usual
     * checks.
     */
    public void aatkitEnablePromo() {
        log("enablePromo");
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.enablePromo();
            }
        });
    }

    public void aatkitDisablePromo() {
        log("disablePromo");
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.disablePromo();
            }
        });
    }

    public void aatkitPreparePromo() {
        log("preparePromo");
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.preparePromo();
            }
        });
    }

    /**
     * Blocks the caller for AATKit's result. The force flag is passed through unchanged.
     */
    public boolean aatkitShowPromo(final boolean force) {
        log("showPromo");
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return AATKit.showPromo(force);
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "showPromo call error!", cause);
        }
        return false;
    }

    /**
     * Runs on the calling thread, not the UI thread. A ready native ad is stored under a new
     * "native_N" id, and its fields are copied into a UnityNativeAd for Unity. It returns null
     * before init, when there is no ad, or when the ad is not ready. The id is what the attach,
     * detach, update and expiry methods take afterwards.
     */
    public UnityNativeAd aatkitGetNativeAd(final String placementName) {
        log("getNativeAd: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return null;
        }
        NativeAdData nativeAd = AATKit.getNativeAd(placementsMap.get(placementName));
        if (nativeAd != null && AATKit.isNativeAdReady(nativeAd)) {
            nativeAdLastId++;
            final String uid = "native_" + nativeAdLastId;

            nativeAds.put(uid, new AATKitNativeAd(nativeAd));

            UnityNativeAd unityAd   = new UnityNativeAd(uid);
            unityAd.title           = AATKit.getNativeAdTitle(nativeAd);
            unityAd.description     = AATKit.getNativeAdDescription(nativeAd);
            unityAd.imageURL        = AATKit.getNativeAdImageUrl(nativeAd);
            unityAd.iconURL         = AATKit.getNativeAdIconUrl(nativeAd);
            unityAd.callToAction    = AATKit.getNativeAdCallToAction(nativeAd);
            unityAd.advertiser      = AATKit.getNativeAdAdvertiser(nativeAd);
            
            // The rating fields are only filled when AATKit returns a rating. Otherwise they keep
            // the values UnityNativeAd gives them.
            if (AATKit.getNativeAdRating(nativeAd) != null) {
                unityAd.adRating.value = AATKit.getNativeAdRating(nativeAd).getValue();
                unityAd.adRating.scale = AATKit.getNativeAdRating(nativeAd).getScale();
            }

            NativeAd.Type adType = AATKit.getNativeAdType(nativeAd);
            // Native type codes for Unity: 0 app install, 1 content, 2 other, 3 unknown, 4 video.
            switch (adType) {
                case APP_INSTALL:
                    unityAd.adType = 0;
                    break;
                case CONTENT:
                    unityAd.adType = 1;
                    break;
                case OTHER:
                    unityAd.adType = 2;
                    break;
                case UNKNOWN:
                    unityAd.adType = 3;
                    break;
                case VIDEO:
                    unityAd.adType = 4;
                    break;
            }

            AdNetwork adNetwork = AATKit.getNativeAdNetwork(nativeAd);
            // Each network gets the ordinal of the matching AATKitAdNetwork entry, for example
            // FACEBOOK gives 8.
            switch (adNetwork) {
                case ADCOLONY:
                    unityAd.adNetwork = 0;
                    break;
                case ADMOB:
                    unityAd.adNetwork = 1;
                    // Looks only at the last 8 characters, so the URL must have at least 8. When
                    // they contain "-rw", every "-rw" in the whole URL is replaced. Example:
                    // "…img=s100-rw" becomes "…img=s100-r".
                    if (unityAd.imageURL.substring(unityAd.imageURL.length() - 8).contains("-rw")) {
                        unityAd.imageURL = unityAd.imageURL.replace("-rw", "-r");
                    }
                    if (unityAd.iconURL.substring(unityAd.iconURL.length() - 8).contains("-rw")) {
                        unityAd.iconURL = unityAd.iconURL.replace("-rw", "-r");
                    }
                    break;
                case ADX:
                    unityAd.adNetwork = 2;
                    break;
                case AMAZON:
                    unityAd.adNetwork = 3;
                    break;
                case APPLOVIN:
                    unityAd.adNetwork = 4;
                    break;
                case APPRUPT:
                    unityAd.adNetwork = 5;
                    break;
                case DFP:
                    unityAd.adNetwork = 6;
                    break;
                case EMPTY:
                    unityAd.adNetwork = 7;
                    break;
                case FACEBOOK:
                    unityAd.adNetwork = 8;
                    break;
                case FLURRY:
                    unityAd.adNetwork = 9;
                    break;
                case HOUSE:
                    unityAd.adNetwork = 10;
                    break;
                case INMOBI:
                    unityAd.adNetwork = 12;
                    break;
                case LOOPME:
                    unityAd.adNetwork = 13;
                    break;
                case MDOTM:
                    unityAd.adNetwork = 15;
                    break;
                case MILLENNIAL:
                    unityAd.adNetwork = 16;
                    break;
                case MOPUB:
                    unityAd.adNetwork = 17;
                    break;
                case NEXAGE:
                    unityAd.adNetwork = 18;
                    break;
                case OPENX:
                    unityAd.adNetwork = 19;
                    break;
                case SMAATO:
                    unityAd.adNetwork = 21;
                    break;
                case SMARTAD:
                    unityAd.adNetwork = 22;
                    break;
                case SMARTSTREAMTV:
                    unityAd.adNetwork = 23;
                    break;
                case UNITYADS:
                    unityAd.adNetwork = 24;
                    break;
                case REVMOB:
                    unityAd.adNetwork = 25;
                    break;
                case PERMODO:
                    unityAd.adNetwork = 26;
                    break;
            }
            return unityAd;
        }
        return null;
    }

    /**
     * Blocks the caller while the UI thread checks the stored ad. An id that is not in nativeAds
     * makes the lookup throw inside the task, and the caller gets false after the error is logged.
     */
    public boolean aatkitIsNativeAdExpired(final String nativeAdId) {
        log("isNativeAdExpired: " + nativeAdId);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        NativeAdData nativeAd = nativeAds.get(nativeAdId).data;
                        return AATKit.isNativeAdExpired(nativeAd);
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "isNativeAdExpired call error!", cause);
        }
        return false;
    }

    /**
     * Posts AATKit's ad-space report for the named native placement and does not wait.
     */
    public void aatkitReportAdSpaceForNativePlacement(final String placementName) {
        log("reportAdSpaceForNativePlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKit.reportAdSpaceForNativePlacement(placementsMap.get(placementName));
            }
        });
    }

    /**
     * Blocks the caller for AATKit's count. It returns 0 before init or on error.
     */
    public int aatkitCurrentlyLoadingNativeAdsOnPlacement(final String placementName) {
        log("currentlyLoadingNativeAdsOnPlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return 0;
        }
        FutureTask<Integer> futureResult =
                new FutureTask<Integer>(new Callable<Integer>() {
                    public Integer call() throws Exception {
                        return AATKit.currentlyLoadingNativeAdsOnPlacement(placementsMap.get(placementName));
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "currentlyLoadingNativeAdsOnPlacement call error!", cause);
        }
        return 0;
    }

    /**
     * Blocks the caller for AATKit's answer. It returns false before init or on error.
     */
    public boolean aatkitIsFrequencyCapReachedForNativePlacement(final String placementName) {
        log("isFrequencyCapReachedForNativePlacement: " + placementName);
        if (!isActivity() || !isAATKit()) {
            return false;
        }
        FutureTask<Boolean> futureResult =
                new FutureTask<Boolean>(new Callable<Boolean>() {
                    public Boolean call() throws Exception {
                        return AATKit.isFrequencyCapReachedForNativePlacement(placementsMap.get(placementName));
                    }
                });
        activity.runOnUiThread(futureResult);
        try {
            return futureResult.get();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            Log.e(TAG, "isFrequencyCapReachedForNativePlacement call error!", cause);
        }
        return false;
    }

    /**
     * Runs without init checks. It builds a host view for the ad the first time and attaches the
     * ad data to it on every call. AdMob ads get the matching Google ad view class, and other
     * networks get a plain RelativeLayout. The host starts at 1x1 px and is sized later by
     * aatkitUpdateNativeView.
     */
    public void aatkitAttachNativeAd(final String nativeAdId) {
        log("attachNativeAd: " + nativeAdId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKitNativeAd nativeAd = nativeAds.get(nativeAdId);
                if (nativeAd.view == null) {
                    AdNetwork adNetwork = AATKit.getNativeAdNetwork(nativeAd.data);

                    if (adNetwork == AdNetwork.ADMOB) {
                        NativeAd.Type adType = AATKit.getNativeAdType(nativeAd.data);
                        if (adType == NativeAd.Type.APP_INSTALL) {
                            nativeAd.view = new NativeAppInstallAdView(activity);
                        } else {
                            nativeAd.view = new NativeContentAdView(activity);
                        }
                    }
                    else {
                        nativeAd.view = new RelativeLayout(activity);
                    }
                    FrameLayout mainLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    // These RelativeLayout params are converted to FrameLayout params when the
                    // view is added to the content FrameLayout. aatkitUpdateNativeView relies on
                    // that when it casts them.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
                    nativeAd.view.setLayoutParams(params);

                    // The branding logo, when AATKit supplies one, becomes a child of the host
                    // view so it moves and resizes with it.
                    if (AATKit.getNativeAdBrandingLogo(nativeAd.data) != null) {
                        View adLogoView = AATKit.getNativeAdBrandingLogo(nativeAd.data);
                        RelativeLayout.LayoutParams adLogoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Pins the branding logo to the top right of the host view.
                        adLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        adLogoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        nativeAd.view.addView(adLogoView, adLogoParams);
                    }

                    nativeAds.get(nativeAdId).view = nativeAd.view;
                    // Added to the activity's android.R.id.content frame, on top of the Unity
                    // view.
                    mainLayout.addView(nativeAds.get(nativeAdId).view);
                }

                // Also runs when the host view already exists, so a repeated attach re-binds the
                // same data to the same view.
                AATKit.attachNativeAdToLayout(nativeAd.data, nativeAd.view);
            }
        });
    }

    /**
     * Detaches the data and removes the host view, but keeps the id in nativeAds. A later attach
     * with the same id builds a new host view.
     */
    public void aatkitDetachNativeAd(final String nativeAdId) {
        log("detachNativeAd: " + nativeAdId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AATKitNativeAd nativeAd = nativeAds.get(nativeAdId);

                if (nativeAd != null) {
                    if (nativeAd.data != null) {
                        AATKit.detachNativeAdFromLayout(nativeAd.data);
                    }
                    if (nativeAd.view != null) {
                        FrameLayout mainLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                        mainLayout.removeView(nativeAd.view);
                        // Clearing the view makes the next attach take the creation path again,
                        // and makes aatkitUpdateNativeView skip this ad.
                        nativeAd.view = null;
                    }
                }
            }
        });
    }

    /**
     * Converts Unity's centre-based rectangle, with y measured from the bottom, into top-left
     * margins in the content frame. Example: frame height 1920, x=540, y=300, w=400, h=200 gives
     * leftMargin 340 and topMargin 1920 − 400 = 1520. Does nothing for an id whose view is not
     * attached.
     */
    public void aatkitUpdateNativeView(final String nativeAdId, final int x, final int y, final int w, final int h) {
        log("updateNativeView: " + nativeAdId);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout mainLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                ViewGroup nativeAdView = nativeAds.get(nativeAdId).view;

                if (nativeAdView != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeAdView.getLayoutParams();
                    params.leftMargin = x - w/2;
                    params.topMargin = mainLayout.getHeight() - (y + h/2);
                    params.width = w;
                    params.height = h;
                    nativeAdView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Runs on the calling thread without init checks. Entries with no AdNetwork counterpart are
     * ignored after a log line.
     */
    public void aatkitAddAdNetworkForKeywordTargeting(final int network) {
        log("aatkitAddAdNetworkForKeywordTargeting: " + network);
        AATKitAdNetwork aatKitAdNetwork = AATKitAdNetwork.values()[network];
        final AdNetwork adNetwork = getAdNetworkFor(aatKitAdNetwork);

        if (adNetwork == null) {
            return;
        }
        AATKit.addAdNetworkForKeywordTargeting(adNetwork);
    }

    /**
     * The mirror of the add method, with the same ordinal lookup and the same skip for unsupported
     * entries.
     */
    public void aatkitRemoveAdNetworkForKeywordTargeting(final int network) {
        log("aatkitRemoveAdNetworkForKeywordTargeting: " + network);
        AATKitAdNetwork aatKitAdNetwork = AATKitAdNetwork.values()[network];
        final AdNetwork adNetwork = getAdNetworkFor(aatKitAdNetwork);

        if (adNetwork == null) {
            return;
        }

        AATKit.removeAdNetworkForKeywordTargeting(adNetwork);
    }

    /**
     * Translates the bridge enum to AATKit's AdNetwork. It returns null for IAD and MADVERTISE,
     * which callers treat as "skip".
     */
    private AdNetwork getAdNetworkFor(AATKitAdNetwork aatKitAdNetwork) {
        AdNetwork adNetwork = null;

        switch (aatKitAdNetwork) {
            case ADCOLONY:
                adNetwork = AdNetwork.ADCOLONY;
                break;
            case ADMOB:
                adNetwork = AdNetwork.ADMOB;
                break;
            case ADX:
                adNetwork = AdNetwork.ADX;
                break;
            case AMAZON:
                adNetwork = AdNetwork.AMAZON;
                break;
            case APPLOVIN:
                adNetwork = AdNetwork.APPLOVIN;
                break;
            case APPRUPT:
                adNetwork = AdNetwork.APPRUPT;
                break;
            case DFP:
                adNetwork = AdNetwork.DFP;
                break;
            case EMPTY:
                adNetwork = AdNetwork.EMPTY;
                break;
            case FACEBOOK:
                adNetwork = AdNetwork.FACEBOOK;
                break;
            case FLURRY:
                adNetwork = AdNetwork.FLURRY;
                break;
            case HOUSE:
                adNetwork = AdNetwork.HOUSE;
                break;
            case INMOBI:
                adNetwork = AdNetwork.INMOBI;
                break;
            case LOOPME:
                adNetwork = AdNetwork.LOOPME;
                break;
            case MDOTM:
                adNetwork = AdNetwork.MDOTM;
                break;
            case MILLENNIAL:
                adNetwork = AdNetwork.MILLENNIAL;
                break;
            case MOPUB:
                adNetwork = AdNetwork.MOPUB;
                break;
            case NEXAGE:
                adNetwork = AdNetwork.NEXAGE;
                break;
            case OPENX:
                adNetwork = AdNetwork.OPENX;
                break;
            case PUBMATIC:
                adNetwork = AdNetwork.PUBMATIC;
                break;
            case SMAATO:
                adNetwork = AdNetwork.SMAATO;
                break;
            case SMARTAD:
                adNetwork = AdNetwork.SMARTAD;
                break;
            case SMARTSTREAMTV:
                adNetwork = AdNetwork.SMARTSTREAMTV;
                break;
            case UNITYADS:
                adNetwork = AdNetwork.UNITYADS;
                break;
            case REVMOB:
                adNetwork = AdNetwork.REVMOB;
                break;
            case PERMODO:
                adNetwork = AdNetwork.PERMODO;
                break;
            default: {
                log("This network does not exist or it's not supported!");
            }
        }
        return adNetwork;
    }

    /**
     * Runs on the calling thread. Names not in placementsMap are ignored without a log line beyond
     * the entry message.
     */
    public void aatkitSetTargetingInfo(String placementName, HashMap<String, List<String>> info) {
        log("aatkitSetTargetingInfo: " + placementName);
        if (placementsMap.containsKey(placementName)) {
            int placement = placementsMap.get(placementName);
            AATKit.setTargetingInfo(placement, info);
        }
    }

    /**
     * App-wide targeting, passed straight to AATKit on the calling thread.
     */
    public void aatkitSetTargetingInfo(HashMap<String, List<String>> info) {
        log("aatkitSetTargetingInfo");
        AATKit.setTargetingInfo(info);
    }

    /**
     * Unity gravity codes are 0 top, 1 bottom, 2 center. Any other code, like an unknown placement
     * name, leaves the placement unchanged.
     */
    public void aatkitSetPlacementContentGravity(String placementName, int gravity) {

        log("aatkitSetPlacementContentGravity: " + placementName + " gravity: " + gravity);
        if (placementsMap.containsKey(placementName)) {
            int gravityForAATKitMethod = getGravityFor(gravity);
            if (gravityForAATKitMethod != -1) {
                int placementId = placementsMap.get(placementName);
                AATKit.setPlacementContentGravity(placementId, gravityForAATKitMethod);
            }
        }
    }

    /**
     * Returns −1 as the "unsupported" marker. It cannot clash with TOP, BOTTOM or CENTER, which
     * are positive Gravity constants.
     */
    private int getGravityFor(int gravityInt) {
        int gravity;
        switch (gravityInt) {
            case 0:
                gravity = Gravity.TOP;
                break;
            case 1:
                gravity = Gravity.BOTTOM;
                break;
            case 2:
                gravity = Gravity.CENTER;
                break;
            default:
                log("Unsupported gravity value: " + gravityInt);
                    gravity = -1;
                break;
        }
        return gravity;
    }

    /***  *  Delegate Interface   * ***/

    @Override public void aatkitHaveAd(int placement) {
        // Delegate callback for a loaded ad. A banner with a popup and stored params is
        // repositioned on the popup's next UI pass, then "OnHaveAd" goes to Unity with the
        // placement name. Placements without a popup only get the event.
        log("EventHaveAd: " + getPlacementNameById(placement));
        final String placementName = getPlacementNameById(placement);
        final FrameLayout.LayoutParams layoutParams = bannersLayoutParams.get(placementName);
        final AATKitUnityBanner popupWindow = bannersPopupWindows.get(placementName);
        if (layoutParams != null && popupWindow != null) {
            View contentView = popupWindow.popupWindow.getContentView();
            contentView.post(new Runnable() {
                @Override
                public void run() {
                updatePopupPosition(layoutParams, popupWindow);
                }
            });
        }
        aatkitEvent("OnHaveAd", placementName);
    }

    /**
     * Delegate callback for a multi-size banner. The previous BannerPlacementLayout in the popup
     * is destroyed, the new layout becomes the popup content, and then Unity gets
     * "OnHaveAdOnMultiSizeBanner". The first such call is what creates the popup for a multi-size
     * placement.
     */
    @Override
    public void aatkitHaveAdForPlacementWithBannerView(int placementId,
                                                       BannerPlacementLayout bannerPlacementLayout) {
        log("EventHaveAdForPlacementWithBannerView: placement=" + getPlacementNameById(placementId) + " bannerPlacementLayout " + bannerPlacementLayout.toString());
        String placementName = getPlacementNameById(placementId);

        AATKitUnityBanner unityBannerPopupWindow = bannersPopupWindows.get(placementName);
        if (unityBannerPopupWindow != null) {
            PopupWindow popupWindow = unityBannerPopupWindow.popupWindow;
            BannerPlacementLayout multiSizeBannerView = getBannerPlacementLayout(popupWindow);

            if (multiSizeBannerView != null) {
                // Destroyed before addViewToPopupFor swaps in the new content, so at most one
                // layout from this popup is live.
                multiSizeBannerView.destroy();
            }
        }
        addViewToPopupFor(placementName, bannerPlacementLayout);

        aatkitEvent("OnHaveAdOnMultiSizeBanner", placementName);
    }

    /**
     * Returns the popup's content only when it is a BannerPlacementLayout, and null for a banner
     * view of another kind.
     */
    private BannerPlacementLayout getBannerPlacementLayout(PopupWindow popupWindow) {
        BannerPlacementLayout multiSizeBannerView = null;
        View view = popupWindow.getContentView();

        if (view instanceof BannerPlacementLayout) { // Checking Class Type
            multiSizeBannerView = (BannerPlacementLayout) view;
        }
        return multiSizeBannerView;
    }

    /**
     * Forwards "OnNoAd" with the placement name, or "" when the id is unknown.
     */
    @Override public void aatkitNoAd(int placement) {
        log("EventNoAds: " + getPlacementNameById(placement));
        aatkitEvent("OnNoAd", getPlacementNameById(placement));
    }

    /**
     * Forwards "OnPauseForAd" with the placement name.
     */
    @Override public void aatkitPauseForAd(int placement) {
        log("EventPauseForAd: " + getPlacementNameById(placement));
        aatkitEvent("OnPauseForAd", getPlacementNameById(placement));
    }

    /**
     * Forwards "OnResumeAfterAd" with the placement name.
     */
    @Override public void aatkitResumeAfterAd(int placement) {
        log("EventResumeAfterAd: " + getPlacementNameById(placement));
        aatkitEvent("OnResumeAfterAd", getPlacementNameById(placement));
    }

    /**
     * Forwards "OnShowingEmpty" with the placement name.
     */
    @Override public void aatkitShowingEmpty(int placement) {
        log("EventShowingEmpty: " + getPlacementNameById(placement));
        aatkitEvent("OnShowingEmpty", getPlacementNameById(placement));
    }

    /**
     * Forwards "OnUserEarnedIncentive" with the placement name.
     */
    @Override public void aatkitUserEarnedIncentive(int placement) {
        log("EventUserEarnedIncentive: " + getPlacementNameById(placement));
        aatkitEvent("OnUserEarnedIncentive", getPlacementNameById(placement));
    }

    /**
     * Carries no placement. The boolean goes to Unity as the string "true" or "false".
     */
    @Override public void aatkitObtainedAdRules(boolean latest) {
        log("EventObtainedAdRules: " + latest);
        aatkitEvent("ObtainedAdRules", latest ? "true" : "false");
    }

    /**
     * UnitySendMessage calls the method named by event on the GameObject stored at init, with arg
     * as its only string argument.
     */
    private void aatkitEvent(String event, String arg) {
        UnityPlayer.UnitySendMessage(aatkitObject, event, arg);
    }


    /**
     * Only written to the debug log when debugLog is on. Nothing is sent to Unity for this
     * callback.
     */
    @Override
    public void aatkitUnknownBundleId() {
        log("Your application's bundle ID was not recognized by the AddApptr server.");
    }
}
