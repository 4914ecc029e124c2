/*
 * Stand-in for the AATKit ad SDK, which is not fetched: no ad server is asked. Every answer follows
 * from the calls made on it. Placements get ids in order of creation; a banner's view is sized from
 * its PlacementSize in dp times the density; loads finish on the main looper and end in
 * aatkitHaveAd, aatkitHaveAdForPlacementWithBannerView or aatkitNoAd (no ad when every network is
 * disabled); showing a fullscreen ad pauses and then resumes for it. What only an ad server could
 * decide, which native ad comes, its expiry and a frequency cap, comes from the stand-in-only calls
 * serveNativeAd, expireNativeAd and setFrequencyCap. getDebugInfo reports the whole state.
 */
package com.taltator.addapptr;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.addapptr.ad.NativeAd;
import com.taltator.addapptr.ad.NativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AATKit {
    public interface Delegate {
        void aatkitHaveAd(int placement);
        void aatkitHaveAdForPlacementWithBannerView(int placement, BannerPlacementLayout bannerPlacementLayout);
        void aatkitNoAd(int placement);
        void aatkitPauseForAd(int placement);
        void aatkitResumeAfterAd(int placement);
        void aatkitShowingEmpty(int placement);
        void aatkitUserEarnedIncentive(int placement);
        void aatkitObtainedAdRules(boolean latest);
        void aatkitUnknownBundleId();
    }

    private static final String VERSION = "0.1-stand-in";
    private static final int DEFAULT_RELOAD_SECONDS = 30;

    private static class Placement {
        final String name;
        final PlacementSize size;
        View view;
        boolean hasAd;
        int loading;
        int autoReloadSeconds;
        Runnable autoReload;
        Integer contentGravity;
        Map<String, List<String>> targetingInfo;
        int reportedAdSpaces;
        int nativeAdsTaken;
        int frequencyCap;
        final LinkedList<NativeAdData> servedNativeAds = new LinkedList<NativeAdData>();
        final LinkedList<NativeAdData> loadedNativeAds = new LinkedList<NativeAdData>();

        Placement(String name, PlacementSize size) {
            this.name = name;
            this.size = size;
        }
    }

    private static boolean initialized;
    private static Application application;
    private static Delegate delegate;
    private static Handler handler;
    private static String initOptions;
    private static boolean activityResumed;
    private static boolean debugScreen;
    private static boolean promoEnabled;
    private static boolean promoPrepared;
    private static int promosShown;
    private static final List<Placement> placements = new ArrayList<Placement>();
    private static final Set<AdNetwork> disabledNetworks = EnumSet.noneOf(AdNetwork.class);
    private static final Set<AdNetwork> keywordTargetingNetworks = EnumSet.noneOf(AdNetwork.class);
    private static Map<String, List<String>> targetingInfo;
    private static final Set<NativeAdData> attachedNativeAds = Collections.newSetFromMap(new IdentityHashMap<NativeAdData, Boolean>());
    private static final Set<NativeAdData> expiredNativeAds = Collections.newSetFromMap(new IdentityHashMap<NativeAdData, Boolean>());

    /*** Life cycle ***/

    public static void init(Application application, Delegate delegate) {
        init(application, delegate, "default");
    }

    public static void init(Application application, Delegate delegate, int testID) {
        init(application, delegate, "test mode " + testID);
    }

    public static void init(Application application, final Delegate delegate, boolean cachingEnabled, String initialRules) {
        init(application, delegate, "rules caching " + cachingEnabled);
        if (cachingEnabled && initialRules != null) {
            // The given rules are used until a server sends newer ones, which never happens here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    delegate.aatkitObtainedAdRules(false);
                }
            });
        }
    }

    private static void init(Application app, Delegate newDelegate, String options) {
        if (initialized) {
            throw new IllegalStateException("AATKit is already initialized");
        }
        application = app;
        delegate = newDelegate;
        handler = new Handler(Looper.getMainLooper());
        initOptions = options;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onActivityResume(Activity activity) {
        activityResumed = true;
    }

    public static void onActivityPause(Activity activity) {
        activityResumed = false;
    }

    public static void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        initialized = false;
        delegate = null;
        activityResumed = false;
        debugScreen = false;
        promoEnabled = false;
        promoPrepared = false;
        promosShown = 0;
        placements.clear();
        disabledNetworks.clear();
        keywordTargetingNetworks.clear();
        targetingInfo = null;
        expiredNativeAds.clear();
        attachedNativeAds.clear();
    }

    /*** Debugging ***/

    public static void enableDebugScreen() {
        debugScreen = true;
    }

    public static void disableDebugScreen() {
        debugScreen = false;
    }

    /**
     * Returns a fixed text in this stub, whereas AATKit's getVersion reports the version of the
     * SDK that is built into the app.
     */
    public static String getVersion() {
        return VERSION;
    }

    public static String getDebugInfo() {
        StringBuilder info = new StringBuilder("AATKit " + VERSION + "\n");
        info.append("plugins: ").append(PluginVersioningTool.plugins).append('\n');
        info.append("initialized: ").append(initialized).append(initialized ? " (" + initOptions + ")" : "").append('\n');
        info.append("activity resumed: ").append(activityResumed).append('\n');
        info.append("debug screen: ").append(debugScreen).append('\n');
        info.append("promo: enabled ").append(promoEnabled).append(", prepared ").append(promoPrepared)
                .append(", shown ").append(promosShown).append('\n');
        info.append("disabled networks: ").append(disabledNetworks).append('\n');
        info.append("keyword targeting networks: ").append(keywordTargetingNetworks).append('\n');
        info.append("targeting info: ").append(targetingInfo).append('\n');
        info.append("native ads attached: ").append(attachedNativeAds.size()).append('\n');
        for (int id = 0; id < placements.size(); id++) {
            Placement p = placements.get(id);
            info.append("placement ").append(id).append(' ').append(p.name).append(' ').append(p.size)
                    .append(": has ad ").append(hasAd(p))
                    .append(", loading ").append(p.loading)
                    .append(", auto reload ").append(p.autoReload != null ? p.autoReloadSeconds + "s" : "off")
                    .append(", content gravity ").append(p.contentGravity)
                    .append(", targeting info ").append(p.targetingInfo)
                    .append(", ad spaces ").append(p.reportedAdSpaces)
                    .append('\n');
        }
        return info.toString();
    }

    /*** Networks and targeting ***/

    public static boolean isNetworkEnabled(AdNetwork network) {
        return !disabledNetworks.contains(network);
    }

    public static void setNetworkEnabled(AdNetwork network, boolean enabled) {
        if (enabled) {
            disabledNetworks.remove(network);
        } else {
            disabledNetworks.add(network);
        }
    }

    public static void addAdNetworkForKeywordTargeting(AdNetwork network) {
        keywordTargetingNetworks.add(network);
    }

    public static void removeAdNetworkForKeywordTargeting(AdNetwork network) {
        keywordTargetingNetworks.remove(network);
    }

    public static void setTargetingInfo(Map<String, List<String>> info) {
        targetingInfo = info;
    }

    public static void setTargetingInfo(int placementId, Map<String, List<String>> info) {
        placement(placementId).targetingInfo = info;
    }

    public static void setPlacementContentGravity(int placementId, int gravity) {
        placement(placementId).contentGravity = gravity;
    }

    /*** Placements ***/

    private static Placement placement(int placementId) {
        if (!initialized || placementId < 0 || placementId >= placements.size()) {
            throw new IllegalArgumentException("No placement with id " + placementId);
        }
        return placements.get(placementId);
    }

    public static int createPlacement(String name, PlacementSize size) {
        if (!initialized) {
            throw new IllegalStateException("AATKit is not initialized");
        }
        Placement p = new Placement(name, size);
        if (size.widthDp > 0) {
            p.view = new View(application);
            p.view.setLayoutParams(new ViewGroup.LayoutParams(pixels(size.widthDp), pixels(size.heightDp)));
        }
        placements.add(p);
        return placements.size() - 1;
    }

    private static int pixels(int dp) {
        return Math.round(dp * application.getResources().getDisplayMetrics().density);
    }

    /**
     * A banner's view, or the layout that a multi-size banner's last ad came with (null before).
     */
    public static View getPlacementView(int placementId) {
        return placement(placementId).view;
    }

    private static boolean hasAd(Placement p) {
        return p.size == PlacementSize.Native ? !p.loadedNativeAds.isEmpty() : p.hasAd;
    }

    public static boolean hasAdForPlacement(int placementId) {
        return hasAd(placement(placementId));
    }

    public static boolean reloadPlacement(int placementId) {
        return reloadPlacement(placementId, false);
    }

    /**
     * Starts a load that finishes on the main looper. Unless forced, a placement that already has an
     * ad is not reloaded.
     */
    public static boolean reloadPlacement(final int placementId, boolean forced) {
        final Placement p = placement(placementId);
        if (!forced && hasAd(p)) {
            return false;
        }
        // No ad request goes out in this stub: the load ends on a later main-looper turn, and its
        // result comes only from ads given to serveNativeAd and from the disabled networks. AATKit
        // instead requests an ad from its ad networks.
        p.loading++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                p.loading--;
                finishLoad(placementId, p);
            }
        });
        return true;
    }

    private static void finishLoad(int placementId, Placement p) {
        if (p.size == PlacementSize.Native) {
            NativeAdData ad = p.servedNativeAds.poll();
            if (ad != null && isNetworkEnabled(ad.network)) {
                p.loadedNativeAds.add(ad);
                delegate.aatkitHaveAd(placementId);
            } else {
                delegate.aatkitNoAd(placementId);
            }
        } else if (disabledNetworks.size() == AdNetwork.values().length) {
            delegate.aatkitNoAd(placementId);
        } else if (p.size == PlacementSize.MultiSizeBanner) {
            p.hasAd = true;
            BannerPlacementLayout layout = new BannerPlacementLayout(application,
                    pixels(PlacementSize.Banner320x53.widthDp), pixels(PlacementSize.Banner320x53.heightDp));
            p.view = layout;
            delegate.aatkitHaveAdForPlacementWithBannerView(placementId, layout);
        } else {
            p.hasAd = true;
            delegate.aatkitHaveAd(placementId);
        }
    }

    public static void startPlacementAutoReload(int placementId) {
        startPlacementAutoReload(placementId, DEFAULT_RELOAD_SECONDS);
    }

    /**
     * Loads now and then every given number of seconds until stopped.
     */
    public static void startPlacementAutoReload(final int placementId, final int seconds) {
        final Placement p = placement(placementId);
        stopPlacementAutoReload(placementId);
        p.autoReloadSeconds = seconds;
        p.autoReload = new Runnable() {
            @Override
            public void run() {
                reloadPlacement(placementId, true);
                handler.postDelayed(this, seconds * 1000L);
            }
        };
        p.autoReload.run();
    }

    public static void stopPlacementAutoReload(int placementId) {
        Placement p = placement(placementId);
        if (p.autoReload != null) {
            handler.removeCallbacks(p.autoReload);
            p.autoReload = null;
        }
    }

    /**
     * Shows a loaded fullscreen ad, which the user then closes. Other placements are not shown this
     * way.
     */
    public static boolean showPlacement(final int placementId) {
        Placement p = placement(placementId);
        if (p.size != PlacementSize.Fullscreen || !p.hasAd) {
            return false;
        }
        p.hasAd = false;
        // Nothing appears on screen in this stub; only the pause callback now and the resume
        // callback on a later main-looper turn are sent. AATKit displays the fullscreen ad between
        // these two callbacks.
        delegate.aatkitPauseForAd(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.aatkitResumeAfterAd(placementId);
            }
        });
        return true;
    }

    /*** Promo ***/

    public static void enablePromo() {
        promoEnabled = true;
    }

    public static void disablePromo() {
        promoEnabled = false;
        promoPrepared = false;
    }

    public static void preparePromo() {
        promoPrepared = promoEnabled;
    }

    /**
     * An enabled promo is shown once it is prepared, or at once when forced.
     */
    public static boolean showPromo(boolean force) {
        if (!promoEnabled || !(promoPrepared || force)) {
            return false;
        }
        // This stub only counts the promo as shown and displays nothing, unlike AATKit, which puts
        // the promo on screen.
        promoPrepared = false;
        promosShown++;
        return true;
    }

    /*** Native ads ***/

    /** Stand-in only: the ad server's choice of the next native ad for the named placement. */
    public static void serveNativeAd(String placementName, NativeAdData ad) {
        placementNamed(placementName).servedNativeAds.add(ad);
    }

    /** Stand-in only: the ad server's word that the ad has expired. */
    public static void expireNativeAd(NativeAdData ad) {
        expiredNativeAds.add(ad);
    }

    /** Stand-in only: the ad server's cap on native ads handed out for the named placement. */
    public static void setFrequencyCap(String placementName, int cap) {
        placementNamed(placementName).frequencyCap = cap;
    }

    private static Placement placementNamed(String name) {
        for (int id = placements.size() - 1; id >= 0; id--) {
            if (placements.get(id).name.equals(name)) {
                return placements.get(id);
            }
        }
        throw new IllegalArgumentException("No placement named " + name);
    }

    public static NativeAdData getNativeAd(int placementId) {
        Placement p = placement(placementId);
        NativeAdData ad = p.loadedNativeAds.poll();
        if (ad != null) {
            p.nativeAdsTaken++;
        }
        return ad;
    }

    public static boolean isNativeAdReady(NativeAdData ad) {
        return !isNativeAdExpired(ad);
    }

    public static boolean isNativeAdExpired(NativeAdData ad) {
        return expiredNativeAds.contains(ad);
    }

    public static String getNativeAdTitle(NativeAdData ad) {
        return ad.title;
    }

    public static String getNativeAdDescription(NativeAdData ad) {
        return ad.description;
    }

    public static String getNativeAdImageUrl(NativeAdData ad) {
        return ad.imageUrl;
    }

    public static String getNativeAdIconUrl(NativeAdData ad) {
        return ad.iconUrl;
    }

    public static String getNativeAdCallToAction(NativeAdData ad) {
        return ad.callToAction;
    }

    public static String getNativeAdAdvertiser(NativeAdData ad) {
        return ad.advertiser;
    }

    public static NativeAdData.Rating getNativeAdRating(NativeAdData ad) {
        return ad.rating;
    }

    public static NativeAd.Type getNativeAdType(NativeAdData ad) {
        return ad.type;
    }

    public static AdNetwork getNativeAdNetwork(NativeAdData ad) {
        return ad.network;
    }

    /**
     * A new view each call: the network's "Ad" mark that goes with the ad.
     */
    public static View getNativeAdBrandingLogo(NativeAdData ad) {
        TextView logo = new TextView(application);
        logo.setText("Ad");
        return logo;
    }

    public static void attachNativeAdToLayout(NativeAdData ad, ViewGroup layout) {
        // The layout argument is ignored in this stub, which only records the ad as attached.
        // AATKit binds the ad to the given layout.
        attachedNativeAds.add(ad);
    }

    public static void detachNativeAdFromLayout(NativeAdData ad) {
        attachedNativeAds.remove(ad);
    }

    public static void reportAdSpaceForNativePlacement(int placementId) {
        placement(placementId).reportedAdSpaces++;
    }

    public static int currentlyLoadingNativeAdsOnPlacement(int placementId) {
        return placement(placementId).loading;
    }

    public static boolean isFrequencyCapReachedForNativePlacement(int placementId) {
        Placement p = placement(placementId);
        return p.frequencyCap > 0 && p.nativeAdsTaken >= p.frequencyCap;
    }
}
